/*
 * An empty FileProvider subclass; all of its behaviour is inherited unchanged.
 */
package com.evralix.sharearn.ad.coral;

import android.support.v4.content.FileProvider;

public class TzFileProvider extends FileProvider {
}
