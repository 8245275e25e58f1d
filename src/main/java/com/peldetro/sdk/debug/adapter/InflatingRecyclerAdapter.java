/*
 * Base RecyclerView adapter that creates one LayoutInflater from the given context at construction
 * and shares it with subclasses through getInflater.
 */
package com.peldetro.sdk.debug.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

public abstract class InflatingRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private LayoutInflater inflater;

    public InflatingRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }
}
