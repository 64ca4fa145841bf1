/*
 * Builds one preview page for the path passed to newInstance. initView loads the file into a
 * PhotoView and hands taps to PhotoSlideFragmentClickListener. setListener has nothing to wire,
 * since the listener is set in initView.
 */
package com.quaderel.news.ui.photo.album;

import android.os.Bundle;
import android.view.View;

import com.quaderel.news.R;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.ui.photo.album.contract.PhotoSlideContract;
import com.quaderel.news.ui.photo.album.presenter.PhotoSlidePresenter;
import com.quaderel.news.view.photoview.PhotoView;

/**
 * One page of the album preview: the picture at "path", zoomable; a tap posts a
 * PhotoSlideClickEvent.
 */
public class PhotoSlideFragment extends MvpFragment<PhotoSlideContract.View2, PhotoSlideContract.Presenter>
        implements PhotoSlideContract.View2 {

    /**
     * The path travels in the arguments, so a recreated fragment still finds it.
     */
    public static PhotoSlideFragment newInstance(String path) {
        PhotoSlideFragment fragment = new PhotoSlideFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public PhotoSlideContract.Presenter createMvpPresenter() {
        return new PhotoSlidePresenter(getRequestTag());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_photo_slide;
    }

    @Override
    protected void initView(View root) {
        PhotoView photoView = (PhotoView) root.findViewById(R.id.photo_slide_image);
        photoView.setImageURI("file://" + getArguments().getString("path"));
        photoView.setOnClickListener(new PhotoSlideFragmentClickListener(this));
    }

    @Override
    protected void setListener() {
    }
}
