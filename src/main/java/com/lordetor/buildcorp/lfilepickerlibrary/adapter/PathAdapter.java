/*
 * Binds one folder's entries of the file picker. It keeps a check flag per row, parallel to the
 * list, and each setData seeds those flags from the shared chosen-path list. For example, with
 * chosen = ["/a/x.txt"], opening /a checks x.txt again. Checks change through row taps and
 * updateAllSelelcted, and the picker asks isSelected for a row's state. This adapter only reads
 * the chosen list.
 */
package com.lordetor.buildcorp.lfilepickerlibrary.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.lfilepickerlibrary.filter.LFileFilter;
import com.lordetor.buildcorp.lfilepickerlibrary.utils.FileUtils;
import com.lordetor.buildcorp.utils.FileUtil;

import java.io.File;
import java.util.List;

/**
 * Rows of one folder of the file picker: a folder shows how many entries it lists, a file its
 * size and a check box. A tap on a file toggles its check before the listener hears of it; the
 * checks start from the paths already chosen (the list shared with the picker screen).
 */
public class PathAdapter extends RecyclerView.Adapter<PathAdapter.PathViewHolder> {

    public interface OnItemClickListener {
        void click(int position);
    }

    private List<File> mListData;
    private final Context mContext;
    private final LFileFilter mFileFilter;
    private final boolean mIsGreater;
    private final long mFileSize;
    private final List<String> mChoosed;
    /**
     * Same length and order as mListData, and rebuilt with it in setData.
     */
    private boolean[] mCheckedFlags;
    private OnItemClickListener mListener;

    public PathAdapter(List<File> listData, Context context, LFileFilter fileFilter, boolean isGreater, long fileSize, List<String> choosed) {
        mContext = context;
        mFileFilter = fileFilter;
        mIsGreater = isGreater;
        mFileSize = fileSize;
        mChoosed = choosed;
        setData(listData);
    }

    public void setData(List<File> listData) {
        mListData = listData;
        // A fresh array per list, so flags from the previous folder never carry over.
        mCheckedFlags = new boolean[listData.size()];
        for (int i = 0; i < listData.size(); i++) {
            mCheckedFlags[i] = mChoosed.contains(listData.get(i).getAbsolutePath());
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public boolean isSelected(int position) {
        return mCheckedFlags[position];
    }

    /**
     * Folders never become checked: selecting all checks only the files, and deselecting clears
     * every row.
     */
    public void updateAllSelelcted(boolean selected) {
        for (int i = 0; i < mCheckedFlags.length; i++) {
            mCheckedFlags[i] = selected && mListData.get(i).isFile();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PathViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PathViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lfile_path, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PathViewHolder holder, final int position) {
        final File file = mListData.get(position);
        holder.name.setText(file.getName());
        if (file.isFile()) {
            FileUtil.updateFileIconStyle(holder.icon, file.getName());
            holder.detail.setText(Formatter.formatFileSize(mContext, file.length()));
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setChecked(mCheckedFlags[position]);
        } else {
            holder.icon.setImageResource(R.drawable.file_folder);
            // Lists the folder on disk at every bind, with the same filter and size bound and an
            // empty search, so the count matches what opening the folder would show.
            holder.detail.setText(FileUtils.getFileList(file.getAbsolutePath(), mFileFilter, mIsGreater, mFileSize, "").size() + "项");
            holder.check.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position rather than the bound one, which may be
                // stale after changes.
                int pos = holder.getAdapterPosition();
                if (file.isFile()) {
                    // The flag flips before the listener runs, so isSelected(pos) inside the
                    // listener already gives the new state. A folder tap leaves the flags alone
                    // and reaches the listener only.
                    mCheckedFlags[pos] = !mCheckedFlags[pos];
                    holder.check.setChecked(mCheckedFlags[pos]);
                }
                if (mListener != null) {
                    mListener.click(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    static class PathViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView detail;
        final CheckBox check;

        PathViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_lfile_icon);
            name = view.findViewById(R.id.item_lfile_name);
            detail = view.findViewById(R.id.item_lfile_detail);
            check = view.findViewById(R.id.item_lfile_check);
        }
    }
}
