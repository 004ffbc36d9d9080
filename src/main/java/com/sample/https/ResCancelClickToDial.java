/*
 * Adds no fields to ResponseMVS; the type alone identifies this response.
 */
package com.sample.https;

public class ResCancelClickToDial extends ResponseMVS {
}
