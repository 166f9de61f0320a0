/*
 * Empty serializable base type that declares no fields or methods.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.response;

import java.io.Serializable;

public class BaseWebServiceData implements Serializable {
}
