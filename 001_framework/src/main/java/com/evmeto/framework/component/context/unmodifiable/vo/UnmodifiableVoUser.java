package com.evmeto.framework.component.context.unmodifiable.vo;

import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.unmodifiable.Unmodifiable;
import com.evmeto.framework.component.context.vo.VoUser;

/**
 * Marker subtype tagged Unmodifiable; adds no behaviour of its own.
 */
public class UnmodifiableVoUser extends VoUser implements Unmodifiable {
	private static final long serialVersionUID = -2167387239796605299L;

	public UnmodifiableVoUser(DataBus dataObject) {
		super(dataObject);
	}
}
