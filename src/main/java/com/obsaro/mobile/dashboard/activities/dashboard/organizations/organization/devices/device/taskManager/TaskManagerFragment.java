/*
 * Shows a device's live task manager as three tabs (overview, processes, services), each a child
 * fragment placed in one shared container. onCreate loads the device's cached objects and percent
 * histories from the ApiResponseData singleton. onStart shows the saved tab, registers as a WAMP
 * connection listener and subscribes to the agent's live data; onStop undoes both. Each live
 * message is merged into the cached objects and into rolling histories of at most 60 points, then
 * pushed to whichever child is visible and written back to ApiResponseData. On a tab switch, the
 * outgoing child's state is kept per tab position so a recreated child can restore it.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.taskManager;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.api.WampManager;
import com.obsaro.mobile.dashboard.client.api.wamp.IWampAgentLiveDataResponse;
import com.obsaro.mobile.dashboard.client.api.wamp.IWampConnectionListener;
import com.obsaro.mobile.dashboard.controls.TabTitle;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.ApiResponseData;
import com.obsaro.mobile.dashboard.models.Cpu;
import com.obsaro.mobile.dashboard.models.Disk;
import com.obsaro.mobile.dashboard.models.Memory;
import com.obsaro.mobile.dashboard.models.Network;
import com.obsaro.mobile.dashboard.models.Process;
import com.obsaro.mobile.dashboard.models.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("FieldCanBeLocal")
public class TaskManagerFragment extends INavigatedFragment implements IWampAgentLiveDataResponse, IWampConnectionListener {

    /**
     * Bundle keys shared by onSaveInstanceState (writes) and onCreate (reads), so the two must
     * stay in step.
     */
    private static String SAVED_STATE_CONTAINER_KEY = "TaskManagerContainerKey";
    private static String SAVED_STATE_CURRENT_TAB_KEY = "TaskManagerCurrentTabKey";

    private String agentId;
    private String deviceName;
    private int numberOfProcessors;
    private int deviceId;
    /**
     * Mirrored per device in ApiResponseData. It is set true only in onSubscribed and false only
     * in wampUnsubscribe; onStart and onWampConnected subscribe only while it is false.
     */
    private boolean isWampSubscribed;

    private TabLayout tabLayout;
    private TabLayout.Tab tabOverview;
    private TabLayout.Tab tabProcesses;
    private TabLayout.Tab tabServices;
    /**
     * Tab position of the shown child: 0 overview, 1 processes, 2 services. It also indexes
     * tabKeys and is the key into savedStateSparseArray.
     */
    private int currentSelectItemId = 0;
    /**
     * Child fragment states keyed by tab position, filled when a tab is left and read back when
     * that tab's child is recreated.
     */
    private SparseArray<Fragment.SavedState> savedStateSparseArray = new SparseArray<>();
    /**
     * Fragment tags for the children, indexed by tab position.
     */
    private ArrayList<String> tabKeys;

    private Cpu cpuObject;
    private Memory memoryObject;
    private HashMap<String, Disk> diskObjects;
    private HashMap<String, Network> networkObjects;
    private HashMap<String, Process> processesObjects;
    private HashMap<String, Service> servicesObjects;

    /**
     * Rolling histories trimmed to 60 entries by the live-data handler.
     */
    private ArrayList<Number> cpuPercentData;
    private ArrayList<Number> memoryPercentData;
    private HashMap<String, ArrayList<Number>> diskPercentData;
    /**
     * Per adapter name, a map holding two parallel histories under "recv_bps" and "sent_bps".
     */
    private HashMap<String, HashMap<String, ArrayList<Number>>> networkPercentData;

    /**
     * Values travel in the arguments Bundle so they survive fragment recreation; onCreate reads
     * them back under the same keys.
     */
    public static TaskManagerFragment newInstance(int deviceId, String agentId, String deviceName, int numberOfProcessors) {
        TaskManagerFragment fragment = new TaskManagerFragment();
        Bundle args = new Bundle();
        args.putString("agentId", agentId);
        args.putString("deviceName", deviceName);
        args.putInt("numberOfProcessors", numberOfProcessors);
        args.putInt("deviceId", deviceId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order must match the order tabs are added in initTabs, because tab.getPosition()
        // indexes this list.
        tabKeys = new ArrayList<>();
        tabKeys.add("Overview");
        tabKeys.add("Processes");
        tabKeys.add("Services");

        if (savedInstanceState != null){
            savedStateSparseArray = savedInstanceState.getSparseParcelableArray(SAVED_STATE_CONTAINER_KEY);
            currentSelectItemId = savedInstanceState.getInt(SAVED_STATE_CURRENT_TAB_KEY);
        }

        // deviceId must be read before the ApiResponseData lookups below. Without arguments it
        // stays 0.
        if (getArguments() != null){
            agentId = getArguments().getString("agentId");
            deviceName = getArguments().getString("deviceName");
            numberOfProcessors = getArguments().getInt("numberOfProcessors");
            deviceId = getArguments().getInt("deviceId");
        }

        isWampSubscribed = ApiResponseData.getInstance().getDeviceIsWampSubscribed(deviceId);

        // Fetched once per onCreate. The live-data handler then mutates these fields and passes
        // them back through the setDevice* calls.
        cpuObject = ApiResponseData.getInstance().getDeviceCpuObject(deviceId);
        memoryObject = ApiResponseData.getInstance().getDeviceMemoryObject(deviceId);
        diskObjects = ApiResponseData.getInstance().getDeviceDiskObjects(deviceId);
        networkObjects = ApiResponseData.getInstance().getDeviceNetworkObjects(deviceId);
        processesObjects = ApiResponseData.getInstance().getDeviceProcessesObjects(deviceId);
        servicesObjects = ApiResponseData.getInstance().getDeviceServicesObjects(deviceId);

        cpuPercentData = ApiResponseData.getInstance().getDeviceCpuPercentData(deviceId);
        memoryPercentData = ApiResponseData.getInstance().getDeviceMemoryPercentData(deviceId);
        diskPercentData = ApiResponseData.getInstance().getDeviceDiskPercentData(deviceId);
        networkPercentData = ApiResponseData.getInstance().getDeviceNetworkPercentData(deviceId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_task_manager, container, false);

        // navigationBar is not declared in this class; assigning it here lets onActivityCreated
        // set its title.
        navigationBar = view.findViewById(R.id.task_manager_nav_bar);
        tabLayout = view.findViewById(R.id.task_manager_tab_layout);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        navigationBar.setTitle(deviceName);

        // initTabs must run before onStart, which selects the Tab objects it creates.
        initTabs();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reselecting an already selected tab reaches only the empty onTabReselected. The explicit
        // swapFragments call after this switch therefore makes sure the child for
        // currentSelectItemId is shown or refreshed. Any value outside 0 to 2 selects the overview
        // tab.
        switch (currentSelectItemId) {
            case 0:
                tabOverview.select();
                break;
            case 1:
                tabProcesses.select();
                break;
            case 2:
                tabServices.select();
                break;
            default:
                tabOverview.select();
                break;
        }
        swapFragments(currentSelectItemId, tabKeys.get(currentSelectItemId));
        // The key "task_manager" must match the one used in onStop to remove this listener.
        WampManager.getInstance().addConnectionListener("task_manager", this);
        // If no session exists yet, wampSubscribe only logs and returns; onWampConnected retries
        // once the connection is up.
        if (!isWampSubscribed) {
            wampSubscribe();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        WampManager.getInstance().removeConnectionListener("task_manager");
        // Unsubscribes on every stop and clears the cached flag, so the next onStart subscribes
        // again.
        wampUnsubscribe();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSparseParcelableArray(SAVED_STATE_CONTAINER_KEY, savedStateSparseArray);
        outState.putInt(SAVED_STATE_CURRENT_TAB_KEY, currentSelectItemId);
    }

    /**
     * If no child with this tag exists, the outgoing child's state is saved and a new child is
     * created. Otherwise the existing child gets fresh copies of the cached data. Copies are
     * passed so the child does not hold the lists and maps this fragment keeps mutating.
     */
    private void swapFragments(int id, String tag) {

        if (getChildFragmentManager().findFragmentByTag(tag) == null) {
            // Must precede createFragment, because it files the outgoing state under the old
            // currentSelectItemId before switching it to id.
            savedFragmentState(id);
            createFragment(id, tag);
        }
        else {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(tabKeys.get(currentSelectItemId));
            if (fragment instanceof TaskManagerOverviewFragment) {
                ((TaskManagerOverviewFragment) fragment).setCpuAndPercentData(cpuObject, new ArrayList<>(cpuPercentData));
                ((TaskManagerOverviewFragment) fragment).setMemoryAndPercentData(memoryObject, new ArrayList<>(memoryPercentData));
                ((TaskManagerOverviewFragment) fragment).setDisksAndPercentData(new HashMap<>(diskObjects), new HashMap<>(diskPercentData));
                ((TaskManagerOverviewFragment) fragment).setNetworksAndPercentData(new HashMap<>(networkObjects), new HashMap<>(networkPercentData));
                ((TaskManagerOverviewFragment) fragment).recountRows();
            }
            else if (fragment instanceof TaskManagerProcessesFragment) {
                ((TaskManagerProcessesFragment) fragment).updateProcesses(new ArrayList<>(processesObjects.values()));
            }
            else if (fragment instanceof TaskManagerServicesFragment) {
                ((TaskManagerServicesFragment) fragment).updateServices(new ArrayList<>(servicesObjects.values()));
            }
        }
    }

    /**
     * Example: going from tab 0 to tab 2 stores the overview child's state at key 0, then sets
     * currentSelectItemId to 2. If the container is empty, only the index changes.
     */
    private void savedFragmentState(int id) {

        Fragment containerFragment = getChildFragmentManager().findFragmentById(R.id.task_manager_tab_content);
        if (containerFragment != null) {
            SavedState savedState = getChildFragmentManager().saveFragmentInstanceState(containerFragment);
            savedStateSparseArray.put(currentSelectItemId, savedState);
        }

        currentSelectItemId = id;
    }

    private void createFragment(int id, String tag) {

        Fragment fragment;

        // default falls through into case 0, so any unknown id builds the overview child.
        switch (id) {
            default:
            case 0:
                fragment = TaskManagerOverviewFragment.newInstance(deviceId, numberOfProcessors);

                ((TaskManagerOverviewFragment) fragment).setCpuAndPercentData(cpuObject, new ArrayList<>(cpuPercentData));
                ((TaskManagerOverviewFragment) fragment).setMemoryAndPercentData(memoryObject, new ArrayList<>(memoryPercentData));
                ((TaskManagerOverviewFragment) fragment).setDisksAndPercentData(new HashMap<>(diskObjects), new HashMap<>(diskPercentData));
                ((TaskManagerOverviewFragment) fragment).setNetworksAndPercentData(new HashMap<>(networkObjects), new HashMap<>(networkPercentData));
                break;
            case 1:
                fragment = TaskManagerProcessesFragment.newInstance(deviceId);
                ((TaskManagerProcessesFragment) fragment).updateProcesses(new ArrayList<>(processesObjects.values()));
                ((TaskManagerProcessesFragment) fragment).setAgentId(agentId);
                break;
            case 2:
                fragment = TaskManagerServicesFragment.newInstance(deviceId);
                ((TaskManagerServicesFragment) fragment).updateServices(new ArrayList<>(servicesObjects.values()));
                ((TaskManagerServicesFragment) fragment).setAgentId(agentId);
                break;
        }
        // get returns null for a tab that was never left, and the new child then starts without
        // restored state.
        fragment.setInitialSavedState(savedStateSparseArray.get(id));

        // replace removes the previous child from the container, which is why its state is saved
        // beforehand.
        getChildFragmentManager().beginTransaction().replace(R.id.task_manager_tab_content, fragment, tag).commit();
    }

    private void initTabs() {

        // Tabs are added in the same order as tabKeys: Overview, Processes, Services.
        tabOverview = tabLayout.newTab();
        TabTitle overview = (TabTitle) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title, null);
        overview.setTitle(getString(R.string.title_overview));
        tabOverview.setCustomView(overview);
        tabLayout.addTab(tabOverview);

        tabProcesses = tabLayout.newTab();
        TabTitle processes = (TabTitle) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title, null);
        processes.setTitle(getString(R.string.title_processes));
        tabProcesses.setCustomView(processes);
        tabLayout.addTab(tabProcesses);

        tabServices = tabLayout.newTab();
        TabTitle services = (TabTitle) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title, null);
        services.setTitle(getString(R.string.title_services));
        tabServices.setCustomView(services);
        tabLayout.addTab(tabServices);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The listener is attached after the tabs are added, so adding them does not call
        // swapFragments.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                swapFragments(tab.getPosition(), tabKeys.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Success is reported later through onSubscribed, which sets isWampSubscribed. This method
     * does not set it.
     */
    private void wampSubscribe() {
        if (!WampManager.getInstance().isWampSessionEstablished()){
            Log.w("TaskManager", "WAMP is not connected, waiting for connection...");
            return;
        }

        WampManager.getInstance().subscribeAgent(agentId, this);
    }

    private void wampUnsubscribe() {
        // The flag is cleared and stored in ApiResponseData, so a later onStart or onWampConnected
        // subscribes again.
        isWampSubscribed = false;

        WampManager.getInstance().unsubscribeAgent(agentId);
        ApiResponseData.getInstance().setDeviceIsWampSubscribed(deviceId, isWampSubscribed);
    }

    /**
     * Expects results to hold a "data" map. Its optional sections "cpu", "memory", "disk",
     * "network", "process" and "service" are each handled independently, and only the visible
     * child is refreshed.
     */
    @Override
    public void onWampAgentLiveDataResponse(Map<String, Object> results) {

        Runnable runnable = () -> {

            // A message without "data" changes nothing.
            HashMap<String, Object> dataMap = (HashMap<String, Object>) results.get("data");
            if (dataMap == null){
                return;
            }
            Gson gson = new Gson();
            boolean cpuUpdated = false;
            boolean memoryUpdated = false;
            boolean disksUpdated = false;
            boolean networkUpdated = false;
            Cpu cpu;
            Memory memory;
            Disk disk;
            Network network;
            Process process;
            Service service;

            if (dataMap.containsKey("cpu")) {
                // The section is turned back into a string and parsed by Gson into a Cpu, which is
                // merged into the cached cpuObject.
                cpu = gson.fromJson(dataMap.get("cpu").toString(), Cpu.class);
                if (cpu != null) {
                    cpuObject.updateWithObject(cpu);
                    cpuPercentData.add(cpuObject.totalPct());

                    int size = cpuPercentData.size();
                    // Example: the 61st sample makes the size 61, so the oldest entry is removed
                    // and 60 remain.
                    if (size > 60) {
                        cpuPercentData.remove(0);
                    }
                    cpuUpdated = true;
                }
            }

            if (dataMap.containsKey("memory")) {
                memory = gson.fromJson(dataMap.get("memory").toString(), Memory.class);
                if (memory != null) {

                    memoryObject.updateWithObject(memory);
                    memoryPercentData.add(memoryObject.percent());

                    int size = memoryPercentData.size();
                    if (size > 60){
                        memoryPercentData.remove(0);
                    }
                    memoryUpdated = true;
                }
            }

            // Each disk key yields a freshly built Disk. Only the fields present in the message
            // are set on it before it is merged.
            if (dataMap.containsKey("disk")) {
                Object diskDataObject = dataMap.get("disk");
                if (diskDataObject != null) {
                    Map<String, HashMap<String, Object>> diskDataMap = (Map<String, HashMap<String, Object>>)diskDataObject;

                    Set<String> diskKeys = diskDataMap.keySet();
                    for (String diskKey : diskKeys) {
                        HashMap<String, Object> diskMap = diskDataMap.get(diskKey);
                        if (diskMap == null) {
                            continue;
                        }
                        disk = new Disk();
                        disk.setName(diskKey);
                        if (diskMap.containsKey("writeBytesPerSecond"))
                            disk.setWriteBytesPerSecond((Number)diskMap.get("writeBytesPerSecond"));
                        if (diskMap.containsKey("readBytesPerSecond"))
                            disk.setReadBytesPerSecond((Number)diskMap.get("readBytesPerSecond"));
                        if (diskMap.containsKey("activePct"))
                            disk.setActivePct((Number)diskMap.get("activePct"));
                        if (diskMap.containsKey("volumes"))
                            disk.setVolumes((ArrayList)diskMap.get("volumes"));

                        // Reassigning data for known disks
                        Disk knownVolume = diskObjects.get(diskKey);
                        if (knownVolume != null) {
                            knownVolume.updateWithObject(disk);
                            disk = knownVolume;
                        }
                        // For a known key this puts back the same merged instance; for a new key
                        // it inserts the fresh Disk.
                        diskObjects.put(diskKey, disk);

                        ArrayList<Number> disksArray = diskPercentData.get(diskKey);
                        // A disk seen for the first time gets an empty history list.
                        if (disksArray == null){
                            disksArray = new ArrayList<>();
                        }
                        disksArray.add(disk.getActivePct());

                        int size = disksArray.size();
                        if (size > 60){
                            disksArray.remove(0);
                        }
                        diskPercentData.put(diskKey, disksArray);
                        disksUpdated = true;
                    }
                }
            }

            if (dataMap.containsKey("network")) {
                Object networkDataObject = dataMap.get("network");
                if (networkDataObject != null) {
                    Map<String, HashMap<String, Object>> networkDataMap = (Map<String, HashMap<String, Object>>)networkDataObject;

                    Set<String> networkKeys = networkDataMap.keySet();
                    for (String networkKey : networkKeys) {
                        HashMap<String, Object> networkMap = networkDataMap.get(networkKey);
                        if (networkMap == null) {
                            continue;
                        }
                        network = new Network();
                        network.setName(networkKey);
                        if (networkMap.containsKey("linkSpeed"))
                            network.setLinkSpeed((Number)networkMap.get("linkSpeed"));
                        if (networkMap.containsKey("recv_bps"))
                            network.setRecv_bps((Number)networkMap.get("recv_bps"));
                        if (networkMap.containsKey("sent_bps"))
                            network.setSent_bps((Number)networkMap.get("sent_bps"));

                        // Reassigning data for known adapters
                        Network knownAdapter = networkObjects.get(networkKey);
                        if (knownAdapter != null) {
                            knownAdapter.updateWithObject(network);
                            network = knownAdapter;
                        }
                        networkObjects.put(networkKey, network);

                        ArrayList<Number> receivedArray;
                        ArrayList<Number> sentArray;

                        HashMap<String, ArrayList<Number>> networkHashMap = networkPercentData.get(networkKey);
                        // A new adapter gets a new map with two empty lists. Because both lists
                        // always grow together, trimming checks only the received size and removes
                        // from both.
                        if (networkHashMap == null){
                            networkHashMap = new HashMap<>();
                            receivedArray = new ArrayList<>();
                            sentArray = new ArrayList<>();
                        }
                        else {
                            receivedArray = networkHashMap.get("recv_bps");
                            sentArray = networkHashMap.get("sent_bps");
                        }

                        receivedArray.add(network.getRecv_bps());
                        sentArray.add(network.getSent_bps());

                        int receivedSize = receivedArray.size();
                        if (receivedSize > 60) {
                            receivedArray.remove(0);
                            sentArray.remove(0);
                        }

                        networkHashMap.put("recv_bps", receivedArray);
                        networkHashMap.put("sent_bps", sentArray);
                        networkPercentData.put(networkKey, networkHashMap);

                        networkUpdated = true;
                    }
                }
            }

            // Holds only the processes present in this message. Processes missing from it stay in
            // processesObjects unchanged.
            ArrayList<Process> newProcessList = new ArrayList<>();
            if (dataMap.containsKey("process")) {
                Object processDataObject = dataMap.get("process");
                if (processDataObject != null) {
                    Map<String, HashMap<String, Object>> dataPath = (Map<String, HashMap<String, Object>>) processDataObject;

                    Set<String> dataKeys = dataPath.keySet();
                    for (String key : dataKeys) {
                        HashMap<String, Object> valueData = dataPath.get(key);
                        if (valueData == null) {
                            continue;
                        }
                        process = new Process();

                        if (valueData.containsKey("name"))
                            process.setName(valueData.get("name").toString());
                        if (valueData.containsKey("username"))
                            process.setUsername(valueData.get("username").toString());
                        if (valueData.containsKey("wset"))
                            process.setWset((Number) valueData.get("wset"));
                        if (valueData.containsKey("cpuPct"))
                            process.setCpuPct((Number) valueData.get("cpuPct"));
                        if (valueData.containsKey("ppid"))
                            process.setPpid((Number) valueData.get("ppid"));
                        if (valueData.containsKey("version"))
                            process.setVersion(valueData.get("version").toString());
                        if (valueData.containsKey("path"))
                            process.setPath(valueData.get("path").toString());
                        if (valueData.containsKey("description"))
                            process.setDescription(valueData.get("description").toString());
                        if (valueData.containsKey("pid"))
                            process.setPid((Number) valueData.get("pid"));
                        if (valueData.containsKey("priority"))
                            process.setPriority(valueData.get("priority").toString());
                        if (valueData.containsKey("private_mem"))
                            process.setPrivate_mem((Number) valueData.get("private_mem"));
                        if (valueData.containsKey("share_mem"))
                            process.setShare_mem((Number) valueData.get("share_mem"));
                        if (valueData.containsKey("status"))
                            process.setStatus(valueData.get("status").toString());
                        if (valueData.containsKey("threads"))
                            process.setThreads((Number) valueData.get("threads"));

                        // Merging into the known instance keeps one Process object per key across
                        // messages.
                        Process knownProcess = processesObjects.get(key);
                        if (knownProcess != null) {
                            knownProcess.updateWithObject(process);
                            process = knownProcess;
                        }
                        processesObjects.put(key, process);

                        newProcessList.add(process);
                    }
                }
            }

            ArrayList<Service> newServiceList = new ArrayList<>();
            if (dataMap.containsKey("service")) {
                Object serviceDataObject = dataMap.get("service");
                if (serviceDataObject != null) {
                    Map<String , HashMap<String, Object>> dataPath = (Map<String , HashMap<String, Object>>) serviceDataObject;

                    Set<String> dataKeys = dataPath.keySet();
                    for (String key : dataKeys) {
                        HashMap<String, Object> valueData = dataPath.get(key);
                        if (valueData == null) {
                            continue;
                        }
                        service = new Service();

                        if (valueData.containsKey("name"))
                            service.setName(valueData.get("name").toString());
                        if (valueData.containsKey("description"))
                            service.setDescription(valueData.get("description").toString());
                        if (valueData.containsKey("display_name"))
                            service.setDisplay_name(valueData.get("display_name").toString());
                        if (valueData.containsKey("start_type"))
                            service.setStart_type(valueData.get("start_type").toString());
                        if (valueData.containsKey("status"))
                            service.setStatus(valueData.get("status").toString());
                        if (valueData.containsKey("username"))
                            service.setUsername(valueData.get("username").toString());
                        if (valueData.containsKey("pid"))
                            service.setPid((Number) valueData.get("pid"));

                        Service knownService = servicesObjects.get(key);
                        // Unlike the other sections, a service is always merged into a cached or
                        // new Service, so newServiceList always holds the instances stored in
                        // servicesObjects.
                        if (knownService == null)
                            knownService = new Service();

                        knownService.updateWithObject(service);
                        servicesObjects.put(key, knownService);

                        newServiceList.add(knownService);
                    }
                }
            }

            // Only the visible child is refreshed. The ApiResponseData writes happen in the same
            // branches, so cpu, memory, disk and network data are stored back only while the
            // overview tab is shown.
            Fragment fragment = getChildFragmentManager().findFragmentByTag(tabKeys.get(currentSelectItemId));
            if (fragment instanceof TaskManagerOverviewFragment) {
                if (cpuUpdated) {
                    ((TaskManagerOverviewFragment)fragment).setCpuAndPercentData(cpuObject, new ArrayList<>(cpuPercentData));
                    ApiResponseData.getInstance().setDeviceCpu(deviceId, cpuObject, cpuPercentData);
                }
                if (memoryUpdated) {
                    ((TaskManagerOverviewFragment)fragment).setMemoryAndPercentData(memoryObject, new ArrayList<>(memoryPercentData));
                    ApiResponseData.getInstance().setDeviceMemory(deviceId, memoryObject, memoryPercentData);
                }
                if (disksUpdated) {
                    ((TaskManagerOverviewFragment)fragment).setDisksAndPercentData(new HashMap<>(diskObjects), new HashMap<>(diskPercentData));
                    ApiResponseData.getInstance().setDeviceDisks(deviceId, diskObjects, diskPercentData);
                }
                if (networkUpdated) {
                    ((TaskManagerOverviewFragment)fragment).setNetworksAndPercentData(new HashMap<>(networkObjects), new HashMap<>(networkPercentData));
                    ApiResponseData.getInstance().setDeviceNetworks(deviceId, networkObjects, networkPercentData);
                }
                if (cpuUpdated || memoryUpdated || disksUpdated || networkUpdated) {
                    ((TaskManagerOverviewFragment)fragment).recountRows();
                }
            }
            else if (!newProcessList.isEmpty() && fragment instanceof TaskManagerProcessesFragment){
                ((TaskManagerProcessesFragment)fragment).updateProcesses(newProcessList);
                ApiResponseData.getInstance().setDeviceProcesses(deviceId, processesObjects);
            }
            else if (!newServiceList.isEmpty() && fragment instanceof TaskManagerServicesFragment){
                ((TaskManagerServicesFragment)fragment).updateServices(newServiceList);
                ApiResponseData.getInstance().setDeviceServices(deviceId, servicesObjects);
            }
        };

        Thread thread = new Thread(runnable);
        thread.run();
    }

    @Override
    public void onSubscribed() {
        // Sets the flag here and in ApiResponseData, then hides the progress indicator of
        // whichever child is visible.
        isWampSubscribed = true;
        ApiResponseData.getInstance().setDeviceIsWampSubscribed(deviceId, true);

        Fragment fragment = getChildFragmentManager().findFragmentByTag(tabKeys.get(currentSelectItemId));
        if (fragment instanceof TaskManagerOverviewFragment) {
            ((TaskManagerOverviewFragment)fragment).setShowProgress(false);
        }
        else if (fragment instanceof TaskManagerProcessesFragment){
            ((TaskManagerProcessesFragment)fragment).setShowProgress(false);
        }
        else if (fragment instanceof TaskManagerServicesFragment) {
            ((TaskManagerServicesFragment)fragment).setShowProgress(false);
        }
    }


    @Override
    public void onWampConnected() {
        // After a reconnect, a toast is shown and subscription is retried only if no subscription
        // is active.
        if (!isWampSubscribed) {
            Toast.makeText(getActivity(), getString(R.string.connecting), Toast.LENGTH_LONG).show();
            wampSubscribe();
        }
    }

    @Override
    public void onWampDisconnected() {
        // Clearing the subscription on disconnect lets the next onWampConnected subscribe again.
        Toast.makeText(getActivity(), getString(R.string.disconnected), Toast.LENGTH_LONG).show();
        wampUnsubscribe();
    }
}
