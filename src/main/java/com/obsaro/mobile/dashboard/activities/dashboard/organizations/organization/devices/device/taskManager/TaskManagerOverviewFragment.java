/*
 * Builds a device's overview list: a CPU row, a memory row, one row per disk and one per network
 * adapter, each with a 60-point history chart and two captions. Package callers store the latest
 * models and histories through the four setters and then call recountRows. recountRows rebuilds
 * six parallel lists and posts them to the adapter on the main thread. onStart pushes the current
 * lists, sets the progress state from the subscription flag in ApiResponseData, and recounts. The
 * swipe layout is used only as a delayed progress spinner.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.taskManager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.models.ApiResponseData;
import com.obsaro.mobile.dashboard.models.Cpu;
import com.obsaro.mobile.dashboard.models.Disk;
import com.obsaro.mobile.dashboard.models.Memory;
import com.obsaro.mobile.dashboard.models.Network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TaskManagerOverviewFragment extends Fragment {
    private TaskManagerOverviewAdapter listAdapter;
    private boolean isShowProgress;
    private int deviceId;
    private int numberOfProcessors;
    /**
     * These are byte units one factor of 1024 apart, used to scale the memory and disk captions.
     */
    private String[] byteUnits = new String[] {"B", "KB", "MB", "GB"};

    private Cpu cpu;
    private Memory memory;
    private HashMap<String, Disk> disks;
    private HashMap<String, Network> networks;

    /**
     * Per-metric histories, one value per chart point. The setters replace them with the caller's
     * list references.
     */
    private ArrayList<Number> cpuPercentData = new ArrayList<>();
    private ArrayList<Number> memoryPercentData = new ArrayList<>();
    private HashMap<String, ArrayList<Number>> disksPercentData = new HashMap<>();
    private HashMap<String, HashMap<String, ArrayList<Number>>> networksPercentData = new HashMap<>();

    /**
     * These are rebuilt as new lists on each recount rather than cleared, so the lists the adapter
     * got from an earlier notifyAdapter are never changed in place.
     */
    private ArrayList<float[]> percentData = new ArrayList<>();
    private ArrayList<float[]> percentData2 = new ArrayList<>();
    private ArrayList<String> topTitles = new ArrayList<>();
    private ArrayList<String> bottomTitles = new ArrayList<>();
    private ArrayList<Number> strokeColors = new ArrayList<>();
    private ArrayList<Number> fillColors = new ArrayList<>();

    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Device id and processor count travel in the arguments bundle, so they are read back in
     * onCreate even after the fragment is recreated.
     */
    public static TaskManagerOverviewFragment newInstance(int deviceId, int numberOfProcessors) {
        TaskManagerOverviewFragment fragment = new TaskManagerOverviewFragment();
        Bundle args = new Bundle();
        args.putInt("numberOfProcessors", numberOfProcessors);
        args.putInt("deviceId", deviceId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, both values stay 0.
        if (getArguments() != null) {
            numberOfProcessors = getArguments().getInt("numberOfProcessors");
            deviceId = getArguments().getInt("deviceId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_task_manager_overview, container, false);
        listView = rootView.findViewById(R.id.task_manager_overview_list_view);
        swipeRefreshLayout = rootView.findViewById(R.id.task_manager_overview_swipe_refresh);
        // Swiping is disabled, so the layout only shows its refreshing spinner, driven by
        // showProgress.
        swipeRefreshLayout.setEnabled(false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is created here, after onCreateView has set listView. onStart, which runs
        // later, is therefore the first place notifyAdapter can use it.
        listAdapter = new TaskManagerOverviewAdapter(getContext());
        listView.setAdapter(listAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        notifyAdapter();
        // The spinner is requested while ApiResponseData does not report the device as subscribed.
        setShowProgress(!ApiResponseData.getInstance().getDeviceIsWampSubscribed(deviceId));
        recountRows();
    }

    /**
     * Calls that repeat the current state are ignored, so a timer is scheduled only on a change.
     * Since the field starts false, a first call with false does nothing.
     */
    public void setShowProgress(boolean isShowProgress) {
        if (this.isShowProgress == isShowProgress) return;

        this.isShowProgress = isShowProgress;
        showProgress(isShowProgress);
    }

    /**
     * Showing waits 400 ms and hiding waits 0 ms. The one-shot Timer runs on its own thread and
     * cancels itself after firing. The view change is posted to the main looper, where the check
     * against isShowProgress drops stale requests. For example, if show is followed by hide within
     * 400 ms, the hide applies at once, and when the show timer fires it finds isShowProgress
     * false, so the spinner never appears.
     */
    private void showProgress(boolean isShow) {
        long delay = isShow ? 400 : 0;

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (isShow == isShowProgress) {
                        swipeRefreshLayout.setRefreshing(isShow);
                    }
                });
            }
        }, delay);
    }

    private void notifyAdapter() {
        // Posted so the adapter is only touched on the main thread, whatever thread calls
        // recountRows. The lists of this count are handed on, not those of a later recount that
        // may be filling the fields when the post runs.
        ArrayList<float[]> percentData = this.percentData, percentData2 = this.percentData2;
        ArrayList<String> topTitles = this.topTitles, bottomTitles = this.bottomTitles;
        ArrayList<Number> strokeColors = this.strokeColors, fillColors = this.fillColors;
        new Handler(Looper.getMainLooper()).post(() -> {
            listAdapter.updateData(
                    percentData,
                    percentData2,
                    topTitles,
                    bottomTitles,
                    strokeColors,
                    fillColors
            );

            // This makes the ListView query getCount and getView again with the lists just handed
            // over.
            listAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Rows are added in a fixed order: CPU, memory, disks sorted by name, then network adapters
     * sorted by name. Every emitted row adds exactly one entry to each of the six lists, so an
     * index means the same row everywhere. Non-network rows add an empty second series. The result
     * is posted through notifyAdapter at the end.
     */
    void recountRows() {
        percentData = new ArrayList<>();
        percentData2 = new ArrayList<>();
        topTitles = new ArrayList<>();
        bottomTitles = new ArrayList<>();
        strokeColors = new ArrayList<>();
        fillColors = new ArrayList<>();

        if (cpu != null) {
            // Right-align the history in the 60-point chart
            float[] chartData = new float[60];
            // For example, 45 history values start at index 15 and fill 15 to 59, leaving 0 to 14
            // at zero. The history must hold at most 60 values.
            int chartDataIndex = chartData.length - cpuPercentData.size();

            for (Number percentValue : cpuPercentData) {
                chartData[chartDataIndex] = percentValue.floatValue();
                chartDataIndex++;
            }

            percentData.add(chartData);
            percentData2.add(new float[0]);

            // The caption shows the newest history value, or 0% when there is no history yet.
            if (cpuPercentData.isEmpty()) {
                topTitles.add(String.format(Locale.getDefault(), "%s (0%%)", getString(R.string.cpu_caps)));
            } else {
                topTitles.add(String.format(Locale.getDefault(), "%s (%d%%)", getString(R.string.cpu_caps), cpuPercentData.get(cpuPercentData.size() - 1).intValue()));
            }

            // The singular string is chosen only when the count is exactly 1.
            bottomTitles.add(String.format(Locale.getDefault(), "%d %s", numberOfProcessors, getString(numberOfProcessors == 1 ? R.string.processor_capitalized : R.string.processors_capitalized)));
            // These lists hold R.color resource ids. The adapter passes them on with intValue().
            strokeColors.add(R.color.chartBlueColor);
            fillColors.add(R.color.chartBlueFillColor);
        }

        if (memory != null) {
            float[] chartData = new float[60];
            int chartDataIndex = chartData.length - memoryPercentData.size();

            for (Number percentValue : memoryPercentData) {
                chartData[chartDataIndex] = percentValue.floatValue();
                chartDataIndex++;
            }

            percentData.add(chartData);
            percentData2.add(new float[0]);

            // The percentage here comes from the Memory model, not from the history list.
            topTitles.add(String.format(Locale.getDefault(), "%s (%d%%)", getString(R.string.memory_capitalized), memory.percent().intValue()));
            strokeColors.add(R.color.chartVioletColor);
            fillColors.add(R.color.chartVioletFillColor);

            // Used and total are divided together by 1024 until the larger of the two is below
            // 1024 or GB is reached. For example, used 4294967296 and total 8589934592 divide
            // three times, giving "4.0 / 8.0 GB".
            int unitIndex = 0;
            float total = memory.total().floatValue();
            float used = memory.getUsed().floatValue();
            float unit = Math.max(total, used);

            while (unitIndex < byteUnits.length - 1 && unit >= 1024) {
                used /= 1024;
                total /= 1024;
                unit /= 1024;
                unitIndex++;
            }

            unitIndex = Math.min(unitIndex, byteUnits.length - 1);
            String labelUnit = byteUnits[unitIndex];
            String apx = labelUnit;

            // A value of zero or less shows as "-". Numbers are formatted with the device locale,
            // so the decimal separator follows it.
            bottomTitles.add(String.format(
                    Locale.getDefault(),
                    "%s / %s %s",
                    used > 0 ? String.format(Locale.getDefault(), "%.1f", used) : "-",
                    total > 0 ? String.format(Locale.getDefault(), "%.1f", total) : "-",
                    apx
            ));
        }

        // Disk rows appear only when both the disk map and its history map are non-empty. Sorting
        // the names keeps the row order stable between recounts.
        if (disks != null && !disks.isEmpty() && !disksPercentData.isEmpty()) {
            ArrayList<String> disksNames = new ArrayList<>(disks.keySet());
            Collections.sort(disksNames);

            for (String key : disksNames) {
                Disk disk = disks.get(key);
                // A skipped disk adds nothing to any list, so the six lists stay aligned.
                if (disk == null) continue;

                StringBuilder disksTitle = new StringBuilder(getString(R.string.disk_i_o));

                StringBuilder stringBuilder = new StringBuilder();
                // For example, volumes C and D build "C: D: ". The trailing space is removed and
                // the text is wrapped, so with a 37% active value the title becomes the disk
                // string followed by " (C: D:) (37%)".
                for (String volume : disk.getVolumes()) {
                    stringBuilder.append(volume).append(": ");
                }
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    stringBuilder.insert(0, " (");
                    stringBuilder.append(") ");
                    disksTitle.append(stringBuilder);
                }
                disksTitle.append(String.format(Locale.getDefault(), "(%d%%)", disk.getActivePct().shortValue()));

                // A null or non-positive rate is treated as 0, so it prints as "-".
                float bpsRead = (disk.getReadBytesPerSecond() == null || disk.getReadBytesPerSecond().floatValue() <= 0) ? 0 : disk.getReadBytesPerSecond().floatValue();
                float bpsWrite = (disk.getWriteBytesPerSecond() == null || disk.getWriteBytesPerSecond().floatValue() <= 0) ? 0 : disk.getWriteBytesPerSecond().floatValue();

                // For example, a read rate of 3000 and a write rate of 500 divide once, giving "R:
                // 2.9 W: 0.5 KB".
                int unitIndex = 0;
                float unit = Math.max(bpsRead, bpsWrite);

                while (unitIndex < byteUnits.length && unit >= 1024) {
                    unit /= 1024;
                    bpsRead /= 1024;
                    bpsWrite /= 1024;
                    unitIndex++;
                }

                unitIndex = Math.min(unitIndex, byteUnits.length - 1);
                String labelUnit = byteUnits[unitIndex];

                topTitles.add(disksTitle.toString());

                String writeReadPart = "R: " + (bpsRead > 0 ? String.format(Locale.getDefault(), "%.1f", bpsRead) : "-")
                        + " W: " + (bpsWrite > 0 ? String.format(Locale.getDefault(), "%.1f", bpsWrite) : "-");
                bottomTitles.add(writeReadPart + " " + labelUnit);
                strokeColors.add(R.color.chartDarkBlueColor);
                fillColors.add(R.color.chartBlueFillColor);

                float[] chartData = new float[60];

                // A disk with no history still gets a row, with an all-zero chart.
                ArrayList<Number> valuesFromMap = disksPercentData.get(key);
                if (valuesFromMap != null) {
                    int chartDataIndex = chartData.length - valuesFromMap.size();

                    for (Number percentValue : valuesFromMap) {
                        chartData[chartDataIndex] = percentValue.floatValue();
                        chartDataIndex++;
                    }
                }

                percentData.add(chartData);
                percentData2.add(new float[0]);
            }
        }

        if (networks != null && !networks.isEmpty() && !networksPercentData.isEmpty()) {
            ArrayList<String> networksNames = new ArrayList<>(networks.keySet());
            Collections.sort(networksNames);

            // Adapters are numbered from 1 in sorted-name order. A skipped null entry does not
            // advance the number.
            int counter = 1;

            for (String key : networksNames) {
                Network network = networks.get(key);
                if (network == null) continue;

                topTitles.add(String.format(Locale.getDefault(), "%s %d", getString(R.string.adapter), counter));
                strokeColors.add(R.color.chartOrangeColor);
                fillColors.add(R.color.chartOrangeFillColor);

                float dataSent = network.getSent_bps().floatValue();
                float dataReceived = network.getRecv_bps().floatValue();

                // When both rates are zero, the caption falls back to dashes with the localized
                // bps string.
                if (dataReceived == 0 && dataSent == 0) {
                    bottomTitles.add(String.format("S: - R: - %s", getString(R.string.bps)));
                } else {
                    StringBuilder stringBuilder = new StringBuilder();

                    // These bit-rate labels step by 1024. For example, sent 2048 and received 0
                    // give "S: 2.0 Kbps", and the received part is left out because it is not
                    // above zero.
                    String[] newMetrics = new String[] {"bps", "Kbps", "Mbps", "Gbps"};
                    int unitIndex = 0;
                    float unit = Math.max(dataSent, dataReceived);

                    while (unitIndex < newMetrics.length && unit >= 1024) {
                        unit /= 1024;
                        dataSent /= 1024;
                        dataReceived /= 1024;
                        unitIndex++;
                    }

                    unitIndex = Math.min(unitIndex, newMetrics.length - 1);
                    String labelUnit = newMetrics[unitIndex];

                    if (dataSent > 0) {
                        stringBuilder.append(String.format(Locale.getDefault(), "S: %.1f ", dataSent));
                    }

                    if (dataReceived > 0) {
                        stringBuilder.append(String.format(Locale.getDefault(), "R: %.1f ", dataReceived));
                    }

                    // The unit is appended only if at least one rate was printed.
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(labelUnit);
                    }

                    bottomTitles.add(stringBuilder.toString());
                }

                // Histories are looked up under "recv_bps" and "sent_bps". Received goes to the
                // first series and sent to the second, which the adapter pairs with the fixed
                // green colours.
                HashMap<String, ArrayList<Number>> netwData = networksPercentData.get(key);
                if (netwData != null) {
                    ArrayList<Number> recvValues = netwData.get("recv_bps");
                    ArrayList<Number> sentValues = netwData.get("sent_bps");

                    if (recvValues != null && sentValues != null) {
                        float[] chartData = new float[60];
                        int chartDataIndex = chartData.length - recvValues.size();

                        for (Number percentValue : recvValues) {
                            chartData[chartDataIndex] = percentValue.floatValue();
                            chartDataIndex++;
                        }

                        percentData.add(chartData);

                        float[] chartData2 = new float[60];
                        chartDataIndex = chartData2.length - sentValues.size();

                        for (Number percentValue : sentValues) {
                            chartData2[chartDataIndex] = percentValue.floatValue();
                            chartDataIndex++;
                        }

                        percentData2.add(chartData2);

                    }
                }

                // An adapter without full history gets all-zero charts so the lists stay aligned.
                if (percentData2.size() < topTitles.size()) {
                    percentData.add(new float[60]);
                    percentData2.add(new float[60]);
                }

                counter++;
            }
        }

        notifyAdapter();
    }

    /**
     * The setters only store references. Nothing is redrawn until recountRows runs.
     */
    void setCpuAndPercentData(Cpu cpu, ArrayList<Number> cpuPercentData) {
        this.cpu = cpu;
        this.cpuPercentData = cpuPercentData;
    }

    void setMemoryAndPercentData(Memory memory, ArrayList<Number> memoryPercentData) {
        this.memory = memory;
        this.memoryPercentData = memoryPercentData;
    }

    void setDisksAndPercentData(HashMap<String, Disk> disks, HashMap<String, ArrayList<Number>> disksPercentData) {
        this.disks = disks;
        this.disksPercentData = disksPercentData;
    }

    void setNetworksAndPercentData(HashMap<String, Network> networks, HashMap<String, HashMap<String, ArrayList<Number>>> networksPercentData) {
        this.networks = networks;
        this.networksPercentData = networksPercentData;
    }
}
