/*
 * Empty serializable root shared by the response classes in this package, except
 * BaseWebServiceData.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.response;

import java.io.Serializable;

public class PhoenixWebServiceData implements Serializable {

}
