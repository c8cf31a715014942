/*
 * On creation, sets up a vertical list with separator dividers, attaches the adapter and fills it
 * once with storage rows built from DiskUtils figures. The rows are computed synchronously inside
 * onCreate, so the disk queries run on the main thread. Nothing refreshes them afterwards.
 */
package com.dralanor.godiagnostics;

import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralanor.godiagnostics.adapter.DiagnosticsInfoAdapter;
import com.dralanor.godiagnostics.utils.DiskUtils;
import com.dralanor.godiagnostics.view.SeparatorDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Read-only screen listing the device's storage figures: total and free space of the system
 * partition and, when it is mounted, of the primary external storage, in whole MB.
 */
public class DiagnosticsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostics);

        RecyclerView recyclerView = findViewById(R.id.diagnostics_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SeparatorDividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        DiagnosticsInfoAdapter adapter = new DiagnosticsInfoAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setData(diagnosticInfo());
    }

    /**
     * Rows are read once, when the screen opens.
     */
    private List<DiagnosticInfoViewData> diagnosticInfo() {
        List<DiagnosticInfoViewData> rows = new ArrayList<>();
        // The boolean argument picks the partition: false for system storage and true for external
        // storage, as the row titles show.
        rows.add(new DiagnosticInfoViewData("System storage total", megabytes(DiskUtils.totalSpace(false))));
        rows.add(new DiagnosticInfoViewData("System storage free", megabytes(DiskUtils.freeSpace(false))));
        // Reading the external storage's figures needs it mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            rows.add(new DiagnosticInfoViewData("External storage total", megabytes(DiskUtils.totalSpace(true))));
            rows.add(new DiagnosticInfoViewData("External storage free", megabytes(DiskUtils.freeSpace(true))));
        }
        return rows;
    }

    /**
     * Takes a figure already in whole MB and only appends the unit.
     */
    private static String megabytes(int megabytes) {
        // Locale.US keeps the digits ASCII whatever the device locale, so 2048 always becomes
        // "2048 MB".
        return String.format(Locale.US, "%d MB", megabytes);
    }
}
