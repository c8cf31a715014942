/*
 * Lets the user pick a truck from a searchable list, asks the dashboard controller to switch to
 * it, and closes with a result. initialize links three things: taps from the TruckAdapter, which
 * start a change operation, updates to the dashboard's available trucks, which refresh the list,
 * and the search box, which swaps between the filtered and unfiltered lists. The unfiltered list
 * is stored in a shared field so that clearing the query can restore it. onPause cancels a pending
 * change and onDestroy ends the data subscription.
 */
package com.prirario.circle.truck;

import android.content.Context;
import android.os.Bundle;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirario.circle.BaseSearchActivity;
import com.prirario.circle.R;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.core.dashboard.DashboardViewData;
import com.prirario.circle.core.dashboard.DashboardViewDataMeta;
import com.prirario.circle.core.model.Truck;
import com.prirario.circle.core.model.TruckListCell;
import com.prirario.circle.truck.adapter.TruckAdapter;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue;
import com.dralanor.scratch.model.SCRATCHPropertyCallback;

import java.util.ArrayList;
import java.util.List;

public class TruckActivity extends BaseSearchActivity {

    @BindView(R.id.searchView)
    SearchView searchView;

    /**
     * Set by TruckActivity_ItchInjector and must be present before initialize runs, because every
     * data call below goes through it.
     */
    DashboardController dashboardController;

    /**
     * Latest truck-change operation; it is replaced on each selection and cancelled in onPause.
     */
    private SCRATCHOperation<Truck> changeTruckOp;

    /**
     * Subscription to available-truck changes, cancelled and cleared in onDestroy.
     */
    private SCRATCHObservable.Token viewDataToken;

    /**
     * Unfiltered cells, restored when the query becomes empty and refreshed on each
     * availableTrucks change.
     */
    private List<TruckListCell> availableAndRecentTrucks;
    private List<TruckListCell> trucksFiltered;

    public static android.content.Intent createIntent(Context context) {
            android.content.Intent intent = new android.content.Intent(context, TruckActivity.class);
            return intent;
        }

    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initialize();
        }

    protected void onPause() {
            dismissLoading();
            if (changeTruckOp != null) {
                    changeTruckOp.cancel();
                }
            super.onPause();
        }

    protected void onDestroy() {
            if (viewDataToken != null) {
                    viewDataToken.cancel();
                    viewDataToken = null;
                }
            super.onDestroy();
        }

    /**
     * Each cast to TruckAdapter in this class assumes the list's adapter is the one getAdapter
     * returns.
     */
    protected void initialize() {
            super.initialize();

            ((TruckAdapter) recyclerView.getAdapter()).getSelectedTruckObservable().subscribe((token, item) -> {
                        // A null selection maps to RESULT_CANCELED and any truck maps to
                        // RESULT_OK. The code is captured here so the nested callback can report
                        // it after success.
                        int resultCode = item == null ? RESULT_CANCELED : RESULT_OK;
                        changeTruckOp = dashboardController.changeTruck(item);
                        // Handles only the first finish event, on the UI thread. It is subscribed
                        // before start() so an early finish is still observed.
                        changeTruckOp.didFinishEvent()
                                .observeOn(UiThreadDispatchQueue.newInstance())
                                .first()
                                .subscribe((nestedToken, data) -> {
                                    // Only the first error's message is shown, and the spinner is
                                    // removed so the user can pick again.
                                    if (data.hasErrors()) {
                                            showDialog(data.getErrors().get(0).getMessage());
                                            dismissLoading();
                                        }
                                    if (data.isSuccess()) {
                                            setResult(resultCode);
                                            finish();
                                        }
                                });

                        // Loading is shown before the operation starts, and it is dismissed on
                        // error or in onPause.
                        showLoading();
                        changeTruckOp.start();
                    });

            // Refreshes the list on the UI thread whenever the availableTrucks property of the
            // dashboard view data changes.
            viewDataToken = dashboardController.viewData().onPropertyChanged().observeOn(UiThreadDispatchQueue.newInstance()).subscribe(new SCRATCHPropertyCallback<DashboardViewData>(DashboardViewDataMeta.availableTrucks) {

                        @Override
                        public void onEvent(SCRATCHObservable.Token token, DashboardViewData dashboardViewData) {
                            ((TruckAdapter) recyclerView.getAdapter())
                                    .setData(dashboardController.viewData().availableAndRecentTruckItems());


                            // Keeps the unfiltered cells so that an emptied search can put them
                            // back.
                            availableAndRecentTrucks = dashboardController.viewData().availableAndRecentTruckItems();
                        }
                    });

            searchView.setQueryHint(localizedStringSource.get(LocalizedString.SEARCH_TRUCK));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String newText) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // An empty query restores the unfiltered list. Any other query is lower-cased
                    // first, so typing "AB12" asks filteredTruckItems for "ab12".
                    if(newText.isEmpty()){
                        ((TruckAdapter) recyclerView.getAdapter())
                                .setData(availableAndRecentTrucks);
                    } else {
                        trucksFiltered.clear();
                        trucksFiltered = dashboardController.viewData().filteredTruckItems(newText.toLowerCase());
                        ((TruckAdapter) recyclerView.getAdapter()).setData(trucksFiltered);
                    }
                    // Returning false from both callbacks leaves the SearchView's default handling
                    // in place.
                    return false;
                }
            });

            // Both lists start non-null, so the search callbacks have lists to use before any data
            // arrives.
            availableAndRecentTrucks = new ArrayList<>();
            trucksFiltered = new ArrayList<>();

            // Fills the list from data already available instead of waiting for a change event.
            updateTrucks();
        }

    private void updateTrucks() {
            ((TruckAdapter) recyclerView.getAdapter())
                    .setData(dashboardController.viewData().availableAndRecentTruckItems());


            availableAndRecentTrucks = dashboardController.viewData().availableAndRecentTruckItems();
        }

    @Override
    protected void setUpFocusToolbar() {
        focusToolbar
                .setTitle(localizedStringSource.get(LocalizedString.TRUCKS_TITLE))
                .showNavigation()
                .setOnClickNavition(view -> {
                    // The back arrow reports the same result as a null selection.
                    setResult(RESULT_CANCELED);
                    finish();
                });
    }

    private void showDialog(String message) {
            // A cancellable dialog whose single OK button only dismisses it, leaving the screen
            // open.
            new android.app.AlertDialog.Builder(this)
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(
                            localizedStringSource.get(LocalizedString.GLOBAL_OK),
                            (dialogInterface, i) -> dialogInterface.dismiss())
                    .show();
        }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Returns a new TruckAdapter on each call.
        return new TruckAdapter();
    }
}
