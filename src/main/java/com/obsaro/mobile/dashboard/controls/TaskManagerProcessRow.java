/*
 * Renders one process as a row of name, version, PID, CPU share and memory. Missing values become
 * a dash, and the memory byte count becomes a scaled size with a unit.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.models.Process;
import com.obsaro.mobile.dashboard.utils.Font;

import java.util.Locale;

public class TaskManagerProcessRow extends LinearLayout {

    /**
     * Needed to read the unit strings when formatting memory.
     */
    private Context context;

    private TextView nameTextView;
    private TextView versionTextView;
    private TextView pidTextView;
    private TextView cpuTextView;
    private TextView memoryTextView;

    public TaskManagerProcessRow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameTextView = findViewById(R.id.row_task_manager_process_name_text_view);
        nameTextView.setTypeface(Font.getInstance().getSemibold());
        versionTextView = findViewById(R.id.row_task_manager_process_version_text_view);
        versionTextView.setTypeface(Font.getInstance().getRegular());
        pidTextView = findViewById(R.id.row_task_manager_process_pid_text_view);
        pidTextView.setTypeface(Font.getInstance().getSemibold());
        cpuTextView = findViewById(R.id.row_task_manager_process_cpu_text_view);
        cpuTextView.setTypeface(Font.getInstance().getSemibold());
        memoryTextView = findViewById(R.id.row_task_manager_process_memory_text_view);
        memoryTextView.setTypeface(Font.getInstance().getSemibold());
    }

    public void setProcess(Process process) {
        nameTextView.setText(process.getName());
        // An empty version, or the literal text "null" in any letter case, counts as no version
        // and shows a dash.
        if (process.getVersion().isEmpty() || process.getVersion().equalsIgnoreCase("null")) {
            versionTextView.setText("-");
        }
        else {
            versionTextView.setText(process.getVersion());
        }
        pidTextView.setText(String.format(Locale.getDefault(), "%d", process.getPid().intValue()));
        // The CPU value is printed as a short followed by a literal percent sign, so 12 becomes
        // "12%".
        cpuTextView.setText(String.format(Locale.getDefault(), "%d%%", process.getCpuPct().shortValue()));
        // A zero working set shows a dash instead of "0.0 B".
        if (process.getWset().intValue() == 0) {
            memoryTextView.setText("-");
        }
        else {
            double size = process.getWset().doubleValue();
            short suffixIdx = 0;
            // Divides by 1024 up to four times while the size is at least 1024. For example,
            // 3,145,728 bytes divides twice to 3.0 with index 2, giving "3.0 MB".
            while (suffixIdx < 4 && size >= 1024) {
                size /= 1024;
                ++suffixIdx;
            }
            String[] sizeSuffixes = {context.getString(R.string.B), context.getString(R.string.KB),
                    context.getString(R.string.MB), context.getString(R.string.GB)};
            // The index can reach 4 while only four suffixes exist, so Math.min caps it at the
            // last index, 3.
            String text = String.format(Locale.getDefault(), "%.1f %s", size, sizeSuffixes[(short)Math.min(suffixIdx, sizeSuffixes.length - 1)]);
            memoryTextView.setText(text);
        }
    }
}
