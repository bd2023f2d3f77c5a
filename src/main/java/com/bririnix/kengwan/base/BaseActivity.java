/*
 * A FragmentActivity that adds no behaviour of its own.
 */
package com.bririnix.kengwan.base;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
