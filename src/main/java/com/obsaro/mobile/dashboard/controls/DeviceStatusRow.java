/*
 * A LinearLayout row that fills its logos, OS name and CPU and memory charts from one
 * NodeOverviewResponse. onFinishInflate first looks up and styles the child views, and setDevice
 * then passes the node to updateOsLogo, updateHardwareLogo and, for AGENT and VMM_TARGET nodes,
 * updateCpuAndMemoryData. Each of these reads the overview payload with Gson twice: once as
 * NodeOverview to get its overview type name, then as the matching concrete class. Logos come from
 * lower-cased substring matches, tested in a fixed order where the first match wins and no match
 * keeps a default image.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.node.overview.NodeOverview;
import com.obsaro.mobile.dashboard.client.model.node.overview.NodeOverviewResponse;
import com.obsaro.mobile.dashboard.client.model.node.overview.agent.AgentNodeOverview;
import com.obsaro.mobile.dashboard.client.model.node.overview.vm.VMGuestNodeOverview;
import com.obsaro.mobile.dashboard.client.model.node.overview.vm.VMHostNodeOverview;
import com.obsaro.mobile.dashboard.client.model.taskManager.BriefCPUOverview;
import com.obsaro.mobile.dashboard.client.model.taskManager.BriefMemoryOverview;
import com.obsaro.mobile.dashboard.client.model.taskManager.PointDouble;
import com.obsaro.mobile.dashboard.client.model.taskManager.PointLong;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.models.Memory;
import com.obsaro.mobile.dashboard.utils.Font;

import java.util.Locale;

public class DeviceStatusRow extends LinearLayout {

    /**
     * Kept only to resolve string resources when building chart and OS name labels.
     */
    private Context context;

    private ImageView osImageView;
    private ImageView hardwareImageView;
    private TaskManagerRow cpuChart;
    private TaskManagerRow memoryChart;
    private LinearLayout cpuAndMemoryView;
    /**
     * Hidden in onFinishInflate and shown only by setDevice for AGENT nodes.
     */
    private LinearLayout osNameView;
    private TextView osNameValueTextView;

    /**
     * Only the view fields are set in onFinishInflate, so setDevice must not run before inflation
     * finishes, or those fields are still null.
     */
    public DeviceStatusRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Looks up the child views once and keeps them in fields for the update methods, applying the
     * shared semibold font to the OS name label and its value.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.osImageView = (ImageView) findViewById(R.id.row_device_status_os_image_view);
        this.hardwareImageView = (ImageView) findViewById(R.id.row_device_status_hardware_image_view);
        ((TextView) findViewById(R.id.row_device_status_os_name_text_view)).setTypeface(Font.getInstance().getSemibold());
        this.osNameValueTextView = (TextView) findViewById(R.id.row_device_status_os_name_value_text_view);
        this.osNameValueTextView.setTypeface(Font.getInstance().getSemibold());
        this.cpuAndMemoryView = (LinearLayout) findViewById(R.id.row_device_status_task_manager_layout);
        this.osNameView = (LinearLayout) findViewById(R.id.row_device_status_os_name_layout);
        // Starts hidden, so a non-agent node never shows an OS name row.
        this.osNameView.setVisibility(GONE);
        cpuChart = (TaskManagerRow) findViewById(R.id.row_device_status_cpu);
        // Gives each TaskManagerRow three ids, named for its chart view and its top and bottom
        // text views, before any chart data is set.
        cpuChart.setIds(R.id.row_device_status_cpu_chart_view, R.id.row_device_status_cpu_top_text_view,
                R.id.row_device_status_cpu_bottom_text_view);
        memoryChart = (TaskManagerRow) findViewById(R.id.row_device_status_memory);
        memoryChart.setIds(R.id.row_device_status_memory_chart_view, R.id.row_device_status_memory_top_text_view,
                R.id.row_device_status_memory_bottom_text_view);
    }

    /**
     * A null node changes nothing. Otherwise both logos are always refreshed, and the CPU and
     * memory area and OS name depend on the vitals node type.
     */
    public void setDevice(NodeOverviewResponse node) {
        if(node == null) {
            return;
        }
        updateOsLogo(node);
        updateHardwareLogo(node);
        // Only AGENT and VMM_TARGET nodes get charts. A null vitals block or node type counts as
        // neither.
        if(node.getVitals() != null && node.getVitals().getNodeType() != null &&
                (node.getVitals().getNodeType().equals(NodeVitalsSummary.NodeTypeEnum.AGENT) ||
                        node.getVitals().getNodeType().equals(NodeVitalsSummary.NodeTypeEnum.VMM_TARGET))) {
            updateCpuAndMemoryData(node);
        } else {
            // INVISIBLE rather than GONE keeps the space of the chart area in the row layout.
            this.cpuAndMemoryView.setVisibility(INVISIBLE);
        }
        if(node.getVitals() != null && node.getVitals().getNodeType() != null && node.getVitals().getNodeType().equals(NodeVitalsSummary.NodeTypeEnum.AGENT)) {
            if(node.getOverview() != null) {
                // Parsed as AgentNodeOverview directly, without checking the overview type name as
                // the other methods do.
                AgentNodeOverview agentNodeOverview = new Gson().fromJson(node.getOverview(), AgentNodeOverview.class);
                if(agentNodeOverview.getOs() == null) {
                    this.osNameValueTextView.setText("-");
                } else if (node.getVitals().getNodeClass() != null && node.getVitals().getNodeClass().getValue().startsWith("WINDOWS_")) {
                    this.osNameValueTextView.setText(String.format(Locale.getDefault(), "%s (%s %s) (%s)", agentNodeOverview.getOs().getName(),
                            this.context.getString(R.string.build), agentNodeOverview.getOs().getBuildNumber(), agentNodeOverview.getOs().getOsArchitecture()));
                } else {
                    this.osNameValueTextView.setText(agentNodeOverview.getOs().getName());
                }
            }
            // Shown for every AGENT node, even with a null overview, in which case the value text
            // is left as it was.
            this.osNameView.setVisibility(VISIBLE);
        }
    }

    /**
     * Gathers the CPU series, memory series, total memory and processor count from whichever of
     * the three overview types is present. It then draws each chart only when its point list is
     * non-empty, so an empty series leaves that chart as it was.
     */
    private void updateCpuAndMemoryData(NodeOverviewResponse node) {
        if(node.getOverview() == null) {
            return;
        }
        BriefCPUOverview cpuOverview = null;
        BriefMemoryOverview memoryOverview = null;
        long total = 0;
        int numberOfProcessors = 0;
        Gson gson = new Gson();
        // This first parse only supplies getOverviewType(). The same payload is parsed again below
        // as the concrete class named by that type.
        NodeOverview overview = gson.fromJson(node.getOverview(), NodeOverview.class);
        if (overview != null) {
            if (overview.getOverviewType().equalsIgnoreCase("AgentNodeOverview")) {
                AgentNodeOverview agentNodeOverview = gson.fromJson(node.getOverview(), AgentNodeOverview.class);
                cpuOverview = agentNodeOverview.getCpu() != null ? agentNodeOverview.getCpu() : null;
                memoryOverview = agentNodeOverview.getMemory() != null ? agentNodeOverview.getMemory() : null;
                // A missing system block or value leaves total and numberOfProcessors at 0. With
                // total 0, each point's available value becomes negative.
                total = (agentNodeOverview.getSystem() != null && agentNodeOverview.getSystem().getTotalPhysicalMemory() != null) ?
                        agentNodeOverview.getSystem().getTotalPhysicalMemory().longValue(): 0;
                numberOfProcessors = (agentNodeOverview.getSystem() != null && agentNodeOverview.getSystem().getNumberOfProcessors() != null) ?
                        agentNodeOverview.getSystem().getNumberOfProcessors(): 0;
            } else if (overview.getOverviewType().equalsIgnoreCase("VMHostNodeOverview")) {
                VMHostNodeOverview vmHostNodeOverview = gson.fromJson(node.getOverview(), VMHostNodeOverview.class);
                cpuOverview = vmHostNodeOverview.getCpu() != null ? vmHostNodeOverview.getCpu() : null;
                memoryOverview = vmHostNodeOverview.getMemory() != null ? vmHostNodeOverview.getMemory() : null;
                total = (vmHostNodeOverview.getSystem() != null && vmHostNodeOverview.getSystem().getMemorySize() != null) ?
                        vmHostNodeOverview.getSystem().getMemorySize().longValue(): 0;
                numberOfProcessors = (vmHostNodeOverview.getSystem() != null && vmHostNodeOverview.getSystem().getNumCpuCores() != null) ?
                        vmHostNodeOverview.getSystem().getNumCpuCores().intValue(): 0;
            } else if (overview.getOverviewType().equalsIgnoreCase("VMGuestNodeOverview")) {
                VMGuestNodeOverview vmGuestNodeOverview = gson.fromJson(node.getOverview(), VMGuestNodeOverview.class);
                cpuOverview = vmGuestNodeOverview.getCpu() != null ? vmGuestNodeOverview.getCpu() : null;
                memoryOverview = vmGuestNodeOverview.getMemory() != null ? vmGuestNodeOverview.getMemory() : null;
                total = (vmGuestNodeOverview.getSystem() != null && vmGuestNodeOverview.getSystem().getMemorySize() != null) ?
                        vmGuestNodeOverview.getSystem().getMemorySize().longValue(): 0;
                numberOfProcessors = (vmGuestNodeOverview.getSystem() != null && vmGuestNodeOverview.getSystem().getNumCpuCores() != null) ?
                        vmGuestNodeOverview.getSystem().getNumCpuCores().intValue(): 0;
            }
        }

        // The chart, the points list and at least one point must all exist, because the label
        // below reads the last element.
        if (cpuOverview != null && cpuOverview.getChart() != null &&
                cpuOverview.getChart().getPoints() != null && !cpuOverview.getChart().getPoints().isEmpty()) {
            float[] cpuUtilizations = new float[cpuOverview.getChart().getPoints().size()];
            int i = 0;
            for (PointDouble point : cpuOverview.getChart().getPoints()) {
                // Each sample is cut to a whole number before being stored as a float, so 37.8
                // becomes 37.0.
                cpuUtilizations[i] = point.getVal().intValue();
                i++;
            }
            // The top label shows the newest sample, the last in the list. Samples 12.4, 40.9 give
            // "(40%)" after the label.
            int lastCpuUtilization = (int) cpuUtilizations[cpuUtilizations.length - 1];
            cpuChart.setChartData(cpuUtilizations, R.color.chartBlueColor, R.color.chartBlueFillColor);
            cpuChart.setTopText(String.format(Locale.getDefault(), "%s (%d%%)", context.getString(R.string.cpu_caps), lastCpuUtilization));
            // Picks the singular string only when the count is exactly 1. A missing count shows as
            // 0 with the plural string.
            cpuChart.setBottomText(String.format(Locale.getDefault(), "%d %s", numberOfProcessors, (numberOfProcessors == 1) ?
                    context.getString(R.string.processor_capitalized) : context.getString(R.string.processors_capitalized)));
        }

        Memory memory = null;
        // Holds the Memory built for the last point once the loop ends. Both labels below use it,
        // so they describe the newest sample.
        if (memoryOverview != null && memoryOverview.getChart() != null &&
                memoryOverview.getChart().getPoints() != null && !memoryOverview.getChart().getPoints().isEmpty()) {
            float[] memoryUtilizations = new float[memoryOverview.getChart().getPoints().size()];
            int i = 0;
            for (PointLong point : memoryOverview.getChart().getPoints()) {
                // Each point is a used-memory value. Available is total minus that value, and
                // Memory.percent() turns the pair into the plotted percentage.
                memory = new Memory();
                memory.setUsed(point.getVal());
                memory.setAvailable(total - memory.getUsed().longValue());
                memoryUtilizations[i] = memory.percent().intValue();
                i++;
            }
            memoryChart.setChartData(memoryUtilizations, R.color.chartVioletColor, R.color.chartVioletFillColor);
            // The memory != null test cannot fail here, since the non-empty list guarantees at
            // least one loop pass.
            memoryChart.setTopText(String.format(Locale.getDefault(), "%s (%d%%)",
                    context.getString(R.string.memory_capitalized), (memory != null ? memory.percent().intValue() : 0)));
            if (memory != null) {
                // Both figures are scaled together so they share one unit in the "used / total
                // unit" label.
                float totalMemory = memory.total().floatValue();
                float usedMemory = memory.getUsed().floatValue();
                i = 0;
                // The larger of the two figures decides the unit, so used and total never end up
                // in different units.
                float size = Math.max(totalMemory, usedMemory);
                final String[] units = {"B", "KB", "MB", "GB"};
                // Divides by 1024 per step while the larger figure is at least 1024, at most four
                // times. If total() returns 8589934592 and used is 3221225472, three steps give
                // 8.0 and 3.0, labelled GB.
                while(size >= 1024 && i < 4) {
                    i++;
                    size /= 1024;
                    totalMemory /= 1024;
                    usedMemory /= 1024;
                }
                // Clamps the step count to the last index of units.
                String unit = units[Math.min(i, units.length - 1)];
                // Zero or negative figures print as "-". The one-decimal formatting uses the
                // default locale, like the outer format.
                memoryChart.setBottomText(String.format(Locale.getDefault(), "%s / %s %s",
                        (usedMemory > 0 ? String.format("%.1f", usedMemory) : "-"),
                        (totalMemory > 0 ? String.format("%.1f", totalMemory) : "-"), unit));
            }
        }
    }

    /**
     * Missing vitals, node class or overview falls back to windows_default. Network device types
     * (NMS) pick an nms image from the node class name before the overview is read at all.
     */
    private void updateOsLogo(NodeOverviewResponse node) {
        if(node == null || node.getVitals() == null) {
            this.osImageView.setImageResource(R.mipmap.windows_default);
            return;
        }
        // For NMS_SERVER and NMS_TARGET the overview is never parsed. The choice rests only on the
        // node class name.
        if (node.getVitals().getNodeType() != null &&
                (node.getVitals().getNodeType().equals(NodeVitalsSummary.NodeTypeEnum.NMS_SERVER) ||
                        node.getVitals().getNodeType().equals(NodeVitalsSummary.NodeTypeEnum.NMS_TARGET))) {
            int logo = R.mipmap.nms_default;
            if (node.getVitals().getNodeClass() != null) {
                // Tested in order router, switch, firewall. A class name with none of these keeps
                // nms_default.
                String nodeClass = node.getVitals().getNodeClass().getValue().toLowerCase(Locale.ROOT);
                if (nodeClass.contains("router")) {
                    logo = R.mipmap.nms_router;
                } else if (nodeClass.contains("switch")) {
                    logo = R.mipmap.nms_switch;
                } else if (nodeClass.contains("firewall")) {
                    logo = R.mipmap.nms_firewall;
                }
            }
            this.osImageView.setImageResource(logo);
            return;
        }
        // Both the node class and the overview are needed for the OS match below.
        if(node.getVitals().getNodeClass() == null || node.getOverview() == null) {
            this.osImageView.setImageResource(R.mipmap.windows_default);
            return;
        }

        // The base logo for MAC is osx_default, and for any other class windows_default. A version
        // match below replaces it, and no match keeps it.
        int logo = node.getVitals().getNodeClass().equals(NodeVitalsSummary.NodeClassEnum.MAC) ? R.mipmap.osx_default : R.mipmap.windows_default;
        String os = "";
        AgentNodeOverview agentNodeOverview;
        VMHostNodeOverview vmHostNodeOverview;
        VMGuestNodeOverview vmGuestNodeOverview;

        Gson gson = new Gson();
        // Only the concrete parses below sit inside try blocks. On their JsonSyntaxException, os
        // stays "".
        NodeOverview overview = gson.fromJson(node.getOverview(), NodeOverview.class);
        if (overview != null) {
            // The OS text comes from a different field per type: OS name for agents, release name
            // for VM hosts, guest OS full name for VM guests. Each is lower-cased.
            if (overview.getOverviewType().equalsIgnoreCase("AgentNodeOverview")) {
                try {
                    agentNodeOverview = gson.fromJson(node.getOverview(), AgentNodeOverview.class);
                    os = (agentNodeOverview.getOs() != null && agentNodeOverview.getOs().getName() != null) ?
                            agentNodeOverview.getOs().getName().toLowerCase(): "";
                } catch (JsonSyntaxException e) {
                    // unparsable overview keeps the default logo
                }
            } else if (overview.getOverviewType().equalsIgnoreCase("VMHostNodeOverview")) {
                try {
                    vmHostNodeOverview = gson.fromJson(node.getOverview(), VMHostNodeOverview.class);
                    os = (vmHostNodeOverview.getSystem() != null && vmHostNodeOverview.getSystem().getReleaseName() != null) ?
                            vmHostNodeOverview.getSystem().getReleaseName().toLowerCase(): "";
                } catch (JsonSyntaxException e) {
                    // unparsable overview keeps the default logo
                }
            } else if (overview.getOverviewType().equalsIgnoreCase("VMGuestNodeOverview")) {
                try {
                    vmGuestNodeOverview = gson.fromJson(node.getOverview(), VMGuestNodeOverview.class);
                    os = (vmGuestNodeOverview.getSystem() != null && vmGuestNodeOverview.getSystem().getGuestOsFullName() != null) ?
                            vmGuestNodeOverview.getSystem().getGuestOsFullName().toLowerCase(): "";
                } catch (JsonSyntaxException e) {
                    // unparsable overview keeps the default logo
                }
            } else {
                // An unrecognised overview type is only logged, and the base logo is used.
                Log.w("DEVICE OVERVIEW", "Need to add class " + overview.getOverviewType());
            }
        }

        // MAC versions match by a substring with a trailing dot. For example "mac os x 10.9.5"
        // contains "10.9." and gets osx_mavericks.
        if (node.getVitals().getNodeClass().equals(NodeVitalsSummary.NodeClassEnum.MAC)) {
            if (os.contains("10.8.")) {
                logo = R.mipmap.osx_mountain_lion;
            } else if (os.contains("10.9.")) {
                logo = R.mipmap.osx_mavericks;
            } else if (os.contains("10.10.")) {
                logo = R.mipmap.osx_yosemite;
            }
        } else {
            // Checked in order vista, 2012, windows 7. A name like "windows server 2012 r2"
            // matches "2012".
            if (os.contains("vista")) {
                logo = R.mipmap.windows_vista;
            } else if (os.contains("2012")) {
                logo = R.mipmap.windows_2012;
            } else if (os.contains("windows 7")) {
                logo = R.mipmap.windows_7;
            }
        }
        this.osImageView.setImageResource(logo);
    }

    /**
     * Works like updateOsLogo. NMS nodes take a vendor string, and other nodes a manufacturer plus
     * a virtual-machine flag. Either is matched against a vendor list to pick an image, and
     * hardware_default or nms_default is used when nothing matches.
     */
    private void updateHardwareLogo(NodeOverviewResponse node) {
        if(node == null || node.getVitals() == null) {
            this.hardwareImageView.setImageResource(R.mipmap.hardware_default);
            return;
        }

        int logo = R.mipmap.hardware_default;
        // For NMS nodes only the VM guest and VM host overview types are read. Any other type
        // leaves vendor "" and the logo at nms_default.
        if (node.getVitals().getNodeType() != null &&
                (node.getVitals().getNodeType().equals(NodeVitalsSummary.NodeTypeEnum.NMS_SERVER) ||
                        node.getVitals().getNodeType().equals(NodeVitalsSummary.NodeTypeEnum.NMS_TARGET))) {
            String vendor = "";
            VMGuestNodeOverview vmGuestNodeOverview;
            VMHostNodeOverview vmHostNodeOverview;

            Gson gson = new Gson();
            NodeOverview overview = gson.fromJson(node.getOverview(), NodeOverview.class);
            logo = R.mipmap.nms_default;
            if (overview != null) {
                // For a VM guest, the tools install type field is what gets matched as the vendor.
                if (overview.getOverviewType().equalsIgnoreCase("VMGuestNodeOverview")) {
                    vmGuestNodeOverview = gson.fromJson(node.getOverview(), VMGuestNodeOverview.class);
                    vendor = (vmGuestNodeOverview.getSystem() != null && vmGuestNodeOverview.getSystem().getToolsInstallType() != null) ?
                            vmGuestNodeOverview.getSystem().getToolsInstallType().toLowerCase() : "";
                } else if (overview.getOverviewType().equalsIgnoreCase("VMHostNodeOverview")) {
                    vmHostNodeOverview = gson.fromJson(node.getOverview(), VMHostNodeOverview.class);
                    vendor = (vmHostNodeOverview.getSystem() != null && vmHostNodeOverview.getSystem().getVendor() != null) ?
                            vmHostNodeOverview.getSystem().getVendor().toLowerCase() : "";
                }

                // The first match wins, so the order matters. Any vendor text containing "hp" gets
                // hardware_hp, even if a later name in the list also appears. "cisco systems"
                // gives hardware_cisco.
                if (vendor.contains("cisco")) {
                    logo = R.mipmap.hardware_cisco;
                } else if (vendor.contains("juniper")) {
                    logo = R.mipmap.hardware_juniper;
                } else if (vendor.contains("hp")) {
                    logo = R.mipmap.hardware_hp;
                } else if (vendor.contains("dell")) {
                    logo = R.mipmap.hardware_dell;
                } else if (vendor.contains("huawei")) {
                    logo = R.mipmap.hardware_huawei;
                } else if (vendor.contains("extreme")) {
                    logo = R.mipmap.hardware_extreme;
                } else if (vendor.contains("enterasys")) {
                    logo = R.mipmap.hardware_enterasys;
                } else if (vendor.contains("d-link")) {
                    logo = R.mipmap.hardware_dlink;
                } else if (vendor.contains("linksys")) {
                    logo = R.mipmap.hardware_linksys;
                } else if (vendor.contains("netgear")) {
                    logo = R.mipmap.hardware_netgear;
                } else if (vendor.contains("ericsson")) {
                    logo = R.mipmap.hardware_ericsson;
                } else if (vendor.contains("belkin")) {
                    logo = R.mipmap.hardware_belkin;
                } else if (vendor.contains("riverbed")) {
                    logo = R.mipmap.hardware_riverbed;
                }
            }

            this.hardwareImageView.setImageResource(logo);
            return;
        }
        // Like the OS logo, the non-NMS path needs both the node class and the overview.
        if(node.getVitals().getNodeClass() == null || node.getOverview() == null) {
            this.hardwareImageView.setImageResource(R.mipmap.hardware_default);
            return;
        }

        // MAC nodes start from hardware_apple, others from hardware_default. A manufacturer match
        // overrides either.
        logo = node.getVitals().getNodeClass().equals(NodeVitalsSummary.NodeClassEnum.MAC) ? R.mipmap.hardware_apple : R.mipmap.hardware_default;
        String manufacturer = "";
        // Set from the agent system flag or forced true for VM guests. A VM host always counts as
        // physical.
        Boolean isVirtualMachine = false;
        AgentNodeOverview agentNodeOverview;
        VMHostNodeOverview vmHostNodeOverview;

        Gson gson = new Gson();
        NodeOverview overview = gson.fromJson(node.getOverview(), NodeOverview.class);
        if (overview != null) {
            if (overview.getOverviewType().equalsIgnoreCase("AgentNodeOverview")) {
                agentNodeOverview = gson.fromJson(node.getOverview(), AgentNodeOverview.class);
                if (agentNodeOverview.getSystem() != null) {
                    // Boolean.TRUE.equals treats a null flag as false.
                    isVirtualMachine = Boolean.TRUE.equals(agentNodeOverview.getSystem().getVirtualMachine());
                    manufacturer = (agentNodeOverview.getSystem().getManufacturer() != null) ?
                            agentNodeOverview.getSystem().getManufacturer().toLowerCase() : "";
                }
            } else if (overview.getOverviewType().equalsIgnoreCase("VMHostNodeOverview")) {
                vmHostNodeOverview = gson.fromJson(node.getOverview(), VMHostNodeOverview.class);
                manufacturer = (vmHostNodeOverview.getSystem() != null && vmHostNodeOverview.getSystem().getVendor() != null) ?
                        vmHostNodeOverview.getSystem().getVendor().toLowerCase() : "";
            } else if (overview.getOverviewType().equalsIgnoreCase("VMGuestNodeOverview")) {
                // For VM guests the manufacturer stays "". None of the virtual checks match it, so
                // a guest keeps the base logo.
                isVirtualMachine = true;
            } else {
                Log.w("DEVICE OVERVIEW", "Need to add class " + overview.getOverviewType());
            }

            // Picks between the hypervisor image list and the physical maker list, using the same
            // first-match rule.
            if (isVirtualMachine) {
                if (manufacturer.contains("xen")) {
                    logo = R.mipmap.vm_xen;
                } else if (manufacturer.contains("parallels")) {
                    logo = R.mipmap.vm_parallels;
                } else if (manufacturer.contains("vmware")) {
                    logo = R.mipmap.vm_vmware;
                } else if (manufacturer.contains("v")) {
                    logo = R.mipmap.vm_hyper;
                }
            } else {
                if (manufacturer.contains("acer")) {
                    logo = R.mipmap.hardware_acer;
                } else if (manufacturer.contains("asus")) {
                    logo = R.mipmap.hardware_asus;
                } else if (manufacturer.contains("compaq")) {
                    logo = R.mipmap.hardware_compaq;
                } else if (manufacturer.contains("dell")) {
                    logo = R.mipmap.hardware_dell;
                } else if (manufacturer.contains("gateway")) {
                    logo = R.mipmap.hardware_gateway;
                } else if (manufacturer.contains("hcl")) {
                    logo = R.mipmap.hardware_hcl;
                } else if (manufacturer.contains("hewlett")) {
                    logo = R.mipmap.hardware_hp;
                } else if (manufacturer.contains("ibm")) {
                    logo = R.mipmap.hardware_ibm;
                } else if (manufacturer.contains("lenovo")) {
                    logo = R.mipmap.hardware_lenovo;
                } else if (manufacturer.contains("toshiba")) {
                    logo = R.mipmap.hardware_toshiba;
                } else if (manufacturer.contains("wipro")) {
                    logo = R.mipmap.hardware_wipro;
                }
            }
        }

        this.hardwareImageView.setImageResource(logo);
    }
}
