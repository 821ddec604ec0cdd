/*
 * Subclass that adds nothing and inherits the interceptor chain from BaseMultiActionController.
 */
package com.evmeto.framework.web.controller;

public class AjaxMultiActionController extends BaseMultiActionController {

}
