/*
 * Customer data view that adds nothing to VoBase beyond its two constructors, so all access goes
 * through inherited methods.
 */
package com.evmeto.framework.component.context.vo;

import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.VoBase;

public class VoCust extends VoBase {
	private static final long serialVersionUID = 200511110101002001L;

	public VoCust() {
		super();
	}

	public VoCust(DataBus value) {
		super(value);
	}
}
