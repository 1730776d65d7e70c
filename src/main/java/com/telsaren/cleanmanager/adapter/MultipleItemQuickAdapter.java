/*
 * Binds a list of MultipleItem rows into a RecyclerView with two layouts: type 1 rows show only a
 * name and a fixed folder icon, while other rows also show size, time, check state and an icon
 * chosen from the file name.
 */
package com.telsaren.cleanmanager.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telsaren.cleanmanager.R;
import com.telsaren.cleanmanager.entity.item.MultipleItem;
import com.telsaren.cleanmanager.util.FileUtil;
import com.telsaren.cleanmanager.view.CheckBox;

import java.util.List;

public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

    // item type 1: folder, 2: file
    public MultipleItemQuickAdapter(List<MultipleItem> data) {
        super(data);
        addItemType(1, R.layout.item_fold);
        addItemType(2, R.layout.item_file);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        helper.setText(R.id.tv_file_name, item.getData().getFileName());
        // Any item type other than 1 falls into the file branch, so it must use a layout that has
        // the item_file views.
        if (item.getItemType() == 1){
            Glide.with(mContext).load(R.drawable.rc_ad_list_folder_icon).fitCenter().into((ImageView) helper.getView(R.id.iv_file));
        } else {
            helper.setText(R.id.tv_file_size, FileUtil.FormetFileSize(item.getData().getFileSize()));
            helper.setText(R.id.tv_file_time, item.getData().getTime());
            // Both branches set the check state explicitly because the holder is recycled and
            // would otherwise keep the previous row's state.
            if (item.getData().getIsCheck()) {
                CheckBox cbFile = helper.getView(R.id.cb_file);
                cbFile.setChecked(true, false);
            } else {
                CheckBox cbFile = helper.getView(R.id.cb_file);
                cbFile.setChecked(false, false);
            }
            Glide.with(mContext).load(FileUtil.getFileTypeImageId(mContext, item.getData().getFileName())).fitCenter().into((ImageView) helper.getView(R.id.iv_file));
        }
    }
}
