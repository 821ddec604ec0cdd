/*
 * Subclass that adds nothing and inherits interceptor-wrapped dispatch from
 * BaseMultiActionController.
 */
package com.evmeto.framework.web.controller;

public class PageMultiActionController extends BaseMultiActionController {

}
