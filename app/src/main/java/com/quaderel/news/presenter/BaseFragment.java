package com.quaderel.news.presenter;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments that build their own view without a presenter.
 */
public class BaseFragment extends Fragment {
}
