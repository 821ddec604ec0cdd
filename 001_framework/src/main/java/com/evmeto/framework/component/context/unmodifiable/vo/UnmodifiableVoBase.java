/*
 * Wraps a DataBus as a VoBase view whose operations go through the read-only operator.
 */
package com.evmeto.framework.component.context.unmodifiable.vo;

import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.VoBase;
import com.evmeto.framework.component.context.unmodifiable.Unmodifiable;

public class UnmodifiableVoBase extends VoBase implements Unmodifiable {
	private static final long serialVersionUID = -7318243805246954737L;

	public UnmodifiableVoBase(DataBus dataObject) {
		super(dataObject);
		// Replaces the operator set by the parent constructor, so it must come after super.
		dOperator = new UnModifiableVoBaseOperator(this);
	}

}
