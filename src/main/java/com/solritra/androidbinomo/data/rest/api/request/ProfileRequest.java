/*
 * Adds no members to Profile and only gives it a type in the request package.
 */
package com.solritra.androidbinomo.data.rest.api.request;

import com.solritra.androidbinomo.data.types.Profile;

public class ProfileRequest extends Profile {

}
