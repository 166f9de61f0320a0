/*
 * Wraps the list of AssetNetwork entries carried in an assets payload.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;

import java.util.List;

public class AssetsNetwork extends BaseResponse.BaseData {

    public List<AssetNetwork> assets;

}
