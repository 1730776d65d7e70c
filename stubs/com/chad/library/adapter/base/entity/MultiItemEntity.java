/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by a registry): only the members this app calls.
 */
package com.chad.library.adapter.base.entity;

/** An item that names the view type its row is drawn with. */
public interface MultiItemEntity {
    int getItemType();
}
