/*
 * Supplies the asset currently in use; callers must handle IllegalAccessException.
 */
package com.solritra.androidbinomo.modules.trading;

import com.solritra.androidbinomo.data.types.Asset;

public interface AssetProvider {

    Asset getAsset() throws IllegalAccessException;
}
