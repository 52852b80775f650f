/*
 * Shows a static placeholder layout with no logic of its own, reached through its route.
 */
package com.tencent.chat_room.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.base.route.api.RouteInfo;
import com.tencent.chat_room.R;
import com.tencent.container.page.fragment.FragmentEx;

@RouteInfo("valpage://chat_room_default")
public class EmptyFragment extends FragmentEx {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout_ attributes on the layout's root are ignored and the
        // host decides its size.
        View root = inflater.inflate(R.layout.fragment_chat_empty, null);

        return root;

    }
}
