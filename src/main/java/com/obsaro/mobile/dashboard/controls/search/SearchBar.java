/*
 * Drives the search box of MainTabsActivity. Each text change runs makeRequest, which clears
 * results, waits for an in-flight ApiSearchTask, serves a cached list or starts a new task. Only
 * one task runs at a time; when its answer lands, SuccessRunnable shows it on the main thread and,
 * if the text has moved on, searches again for the current text, so fast typing collapses into one
 * follow-up request. Successful lists are cached per upper-cased query for one minute. Choosing a
 * result pushes an organization, group or device screen through the activity; setContentViews and
 * setNavigation must run before input arrives.
 */
package com.obsaro.mobile.dashboard.controls.search;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.IResourceNotFound;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.OrganizationDashboardFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.DeviceDashboardFragment;
import com.obsaro.mobile.dashboard.activities.groups.GroupNodesFragment;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.shared.ApiSearchTask;
import com.obsaro.mobile.dashboard.client.api.shared.IApiSearchRespone;
import com.obsaro.mobile.dashboard.client.model.search.QuickSearchMatch;
import com.obsaro.mobile.dashboard.client.model.search.QuickSearchResult;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.utils.Font;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SearchBar implements IApiSearchRespone, SwipeRefreshLayout.OnRefreshListener, IResourceNotFound {

    /**
     * A result list with the moment it was stored; findInCache compares that moment with the
     * current time.
     */
    private class Cache {
        private Date time;
        private List<QuickSearchMatch> items;

        Cache(Date t, List<QuickSearchMatch> it) {
            time = t;
            items = it;
        }

        Date getTime() {
            return time;
        }

        List<QuickSearchMatch> getItems() {
            return items;
        }

    }

    private Context con;
    /**
     * Keyed by upper-cased query, so "Abc" and "ABC" share one entry.
     */
    private HashMap<String,Cache> cache;

    public EditText editView;
    private ImageButton clearTextButton;
    private Button doneButton;
    private SwipeRefreshLayout swipeRefreshView;

    /**
     * Latest text typed; compared with responseQuery to tell whether the shown result is stale.
     */
    private String query = "";
    /**
     * Non-null while a search is in flight; it acts as the single-request lock.
     */
    private ApiSearchTask searchTask;

    /**
     * The query that responseItems belongs to.
     */
    private String responseQuery;
    private List<QuickSearchMatch> responseItems;
    private SearchResultListAdapter listAdapter;

    private MainTabsActivity act;
    private BottomNavigationView navigation;

    @Override
    public void onRefresh() {
        // Ignored while a search is running; that search will refresh the list when it returns.
        if ( searchTask != null) {
            return;
        }
        // Nothing to search for, so the spinner started by the pull is stopped.
        if ( query.isEmpty()) {
            showProgress(false);
            return;
        }

        // Unlike makeRequest, this skips the cache, so a pull always asks the server again.
        searchTask = new ApiSearchTask(query, 20, this);
        searchTask.execute((Void) null);
    }

    @Override
    public void reloadListOnNotFound() {
        // Handed to opened screens as their IResourceNotFound handler; here it only collapses the
        // search UI.
        doneButtonClick();
    }

    public void setNavigation(BottomNavigationView view) {
        navigation = view;
    }

    public void setContentViews(EditText edit, ImageButton clear, Button done, ListView listView, SwipeRefreshLayout refreshView) {

        editView = edit;
        editView.setTypeface(Font.getInstance().getSemibold());
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                clearTextButton.setVisibility(s.toString().isEmpty() ? View.GONE: View.VISIBLE);
                // Every edit goes through makeRequest, including the setText("") done by the clear
                // button.
                makeRequest(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        editView.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                doneButtonClick();
                return true;
            }
            return false;
        });
        // Gaining focus shows Done, hides the bottom navigation and redisplays any earlier
        // results; losing focus collapses everything through doneButtonClick.
        editView.setOnFocusChangeListener((view, hasFocus) -> {
            if ( hasFocus ) {
                doneButton.setVisibility(View.VISIBLE);
                navigation.setVisibility(View.GONE);
                if ( responseItems != null) {
                    setAdapterItems();
                }
            }
            else {
                doneButtonClick();
            }
        });

        clearTextButton = clear;
        clearTextButton.setOnClickListener(view -> editView.setText(""));

        doneButton = done;
        doneButton.setVisibility(View.GONE);
        doneButton.setOnClickListener(view -> doneButtonClick());

        swipeRefreshView = refreshView;
        swipeRefreshView.setOnRefreshListener(this);
        swipeRefreshView.setColorSchemeResources(R.color.colorSecondaryLabel);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.colorMainTabBarBack);
        swipeRefreshView.setVisibility(View.GONE);

        listView.setAdapter(listAdapter = new SearchResultListAdapter(con, con.getString(R.string.no_search_results)));
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            // The adapter disables its empty-message row, so clicks arrive only while it lists
            // matches.
            QuickSearchMatch quickResult = responseItems.get(i);
            if ( quickResult.getType() == QuickSearchMatch.TypeEnum.DEVICE) {
                openDeviceDashboard(quickResult);
            }
            else if ( quickResult.getType() == QuickSearchMatch.TypeEnum.ORGANIZATION) {
                openOrganizationDashboard(quickResult);
            }
            else if ( quickResult.getType() == QuickSearchMatch.TypeEnum.GROUP){
                openGroup(quickResult);
            }
            else {
                // Other match types open nothing and leave the search box open.
                return;
            }

            doneButtonClick();
        });

    }

    public void showProgress(final boolean show) {
        if ( swipeRefreshView == null) {
            return;
        }

        // Hiding is immediate, but showing waits 400 ms and happens only if a search is still
        // running then, so fast answers never flash the spinner.
        if ( !show ) {
            swipeRefreshView.setRefreshing(show);
            return;
        }

        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // One-shot timer: ends its thread once this task has run.
                timer.cancel();
                // The TimerTask runs on the timer's own thread, so the view change is posted to
                // the main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if ( searchTask != null && swipeRefreshView != null) {
                        swipeRefreshView.setRefreshing(true);
                    }
                });
            }
        };
        timer.schedule(task, 400);
    }

    private void doneButtonClick() {
        // If the box had focus, clearing it re-enters this method once through the focus listener;
        // the repeated steps leave the same state.
        editView.clearFocus();
        doneButton.setVisibility(View.GONE);
        swipeRefreshView.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
        }
        navigation.setVisibility(View.VISIBLE);
    }

    private boolean findInCache() {

        // Uses the current query field, not an argument; a hit loads responseItems so the caller
        // can show them.
        Cache c = cache.get(query.toUpperCase());
        if ( c == null) return false;

        Date d = c.getTime();
        long diffInMs = new Date().getTime() - d.getTime();

        // Cached results expire after one minute
        if ( diffInMs > 60000L) return false;

        responseItems = c.getItems();
        return true;
    }

    private void saveToCache() {
        // Keyed by responseQuery, the query the server answered, not the text now in the box.
        cache.put(responseQuery.toUpperCase(), new Cache(new Date(), responseItems));
    }

    private void setAdapterItems() {
        // Posted so the adapter is updated on the main looper; the results area shows only when
        // there is at least one item.
        new Handler(Looper.getMainLooper()).post(() -> {
            listAdapter.setItems(responseItems);
            listAdapter.notifyDataSetChanged();
            swipeRefreshView.setVisibility(responseItems != null && !responseItems.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Returns true only for a null error. A 401 also clears the session, opens LoginActivity with
     * the code and finishes the activity; any other error just returns false.
     */
    private boolean validateError(ApiException error) {

        if ( error == null) {
            return true;
        }

        if ( error.getCode() == 401 ) {
            Account.getInstance().setAppSession(null);
            Intent intent =
                    new Intent(con, LoginActivity.class)
                            .putExtra("error", error.getCode());

            con.startActivity(intent);
            if ( act != null ) {
                act.finish();
            }
        }

        return false;
    }

    private void openDeviceDashboard(QuickSearchMatch quick) {
        // Falls back to NMS_TARGET when the match carries no non-null nodeType detail.
        String type = "NMS_TARGET";
        if ( quick.getDetails() != null && quick.getDetails().containsKey("nodeType")) {
            Object obj = quick.getDetails().get("nodeType");
            if ( obj != null) {
                type = quick.getDetails().get("nodeType").toString();
            }
        }

        DeviceDashboardFragment frag = DeviceDashboardFragment.newInstance("Search", quick.getId(), NodeVitalsSummary.NodeTypeEnum.fromValue(type), quick.getName(), quick.iconByType());
        frag.setResourceHandler(this);
        act.pushViewFromSearch(frag, "DeviceDashboardFromSearch");
    }

    private void openOrganizationDashboard(QuickSearchMatch quick) {
        OrganizationDashboardFragment frag = OrganizationDashboardFragment.newInstance("Search", quick.getId(), quick.getName());
        frag.setResourceHandler(this);
        act.pushViewFromSearch(frag, "OrganizationDashboardFromSearch");
    }

    private void openGroup(QuickSearchMatch quick) {
        GroupNodesFragment frag = GroupNodesFragment.newInstance("Search", quick.getId(), quick.getName());
        frag.setResourceHandler(this);
        act.pushViewFromSearch(frag, "GroupFromSearch");
    }

    public SearchBar(Context context, MainTabsActivity activity) {
        con = context;
        act = activity;
        cache = new HashMap<>();
    }

    private void makeRequest(final String q) {

        query = q;
        // Empty text clears the list at once and forgets any running task; if that task still
        // answers, SuccessRunnable sees the query no longer matches and calls makeRequest("") to
        // clear again.
        if ( q.isEmpty()) {
            responseItems = new ArrayList<>();
            responseQuery = q;
            searchTask = null;
            showProgress(false);
            setAdapterItems();
            return;
        }

        // A search is already running: only the spinner is asked for, and SuccessRunnable issues
        // the newest query when it returns. Example: typing "ab" then "abc" while "a" runs leads
        // to one more request, for "abc".
        if ( searchTask != null ) {
            showProgress(true);
            return;
        }

        if ( findInCache()) {
            responseQuery = q;
            setAdapterItems();
            return;
        }

        // Both callers run on the main thread, so this handler posts there; after 400 ms the
        // spinner is shown only if the answer for q has not been shown yet.
        Handler handler=new Handler();
        handler.postDelayed(() -> {
            if ( !q.equalsIgnoreCase(responseQuery) ) {
                showProgress(true);
            }
        }, 400);

        searchTask = new ApiSearchTask(q, 20, this);
        searchTask.execute((Void) null);
    }

    /**
     * Applies a search answer on the main thread: it stores the answer as current, frees the task
     * slot, fills the list and caches a non-null result.
     */
    private class SuccessRunnable implements Runnable {

        private QuickSearchResult result;
        private ApiException error;

        SuccessRunnable(QuickSearchResult searchResult, ApiException ex) {
            result = searchResult;
            error = ex;
        }

        @Override
        public void run() {
            responseItems = result.getItems();
            responseQuery = result.getQuery();

            // Cleared before the follow-up makeRequest below, so that call can start a new task.
            searchTask = null;

            showProgress(false);

            if ( error != null) {
                listAdapter.setEmptyMessage(ApiManager.getInstance().getErrorMessage(error));
                listAdapter.setItems(new ArrayList<>());
            }
            else {
                listAdapter.setEmptyMessage("No search results");

                if ( responseItems == null )
                {
                    listAdapter.setItems(new ArrayList<>());
                }
                else {
                    listAdapter.setItems(responseItems);
                    saveToCache();
                }
            }

            listAdapter.notifyDataSetChanged();
            swipeRefreshView.setVisibility(View.VISIBLE);

            // The box changed while this search ran, so the current text is searched again,
            // answered by the cache or a new task.
            if ( !query.equalsIgnoreCase(responseQuery) ) {
                makeRequest(query);
            }
        }
    }

    @Override
    public void onApiSearchResponse(QuickSearchResult result, ApiException error) {
        // Any error ends here: a toast is shown unless the activity is finishing, and the list is
        // left as it was. The task is forgotten so the next keystroke or refresh searches again.
        if ( !validateError(error)) {
            searchTask = null;
            new Handler(Looper.getMainLooper()).post(() -> showProgress(false));
            if ( act != null && !act.isFinishing()) {
                Toast.makeText(act, String.format(Locale.getDefault(), "%s: %s", con.getResources().getString(R.string.error_occurred), ApiManager.getInstance().getErrorMessage(error)), Toast.LENGTH_LONG).show();
            }
            return;
        }

        // Posted so the list and fields change on the main looper.
        new Handler(Looper.getMainLooper()).post(new SuccessRunnable(result, error));

    }

    @Override
    public void onApiSearchCancelled() {
        // A cancelled task frees the slot so later input can start a new search.
        searchTask = null;
    }
}
