/*
 * Base Android frame view for ads: the constructor reads the XML attributes into one
 * AdViewAttributes, adds the device id, and seeds the parameter list with a single AdParameters
 * built from those attributes. Loading goes through getAdParametersAsync, which hands this view
 * and the attributes to a GetAdTask. Subclasses receive the outcome in onAdParametersRetrieved. A
 * view marked as a self loader starts that load from its own constructor.
 */
package com.almedor.android.sdk.adinaction;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.almedor.android.sdk.adinaction.domain.AdParameters;
import com.almedor.android.sdk.adinaction.domain.AdViewAttributes;
import com.almedor.android.sdk.adinaction.iface.IAdView;
import com.almedor.android.sdk.adinaction.iface.IAdinActionProgressListener;
import com.almedor.android.sdk.adinaction.tasks.GetAdTask;
import com.almedor.android.sdk.adinaction.util.GeneralUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAdView extends FrameLayout implements IAdView, Serializable {
	
	private static final long serialVersionUID = -6677354690291818759L;

	protected final AdViewAttributes attributes;

	protected List<AdParameters> params;
	
	protected IAdinActionProgressListener progressListener;

	
	public AbstractAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		attributes = new AdViewAttributes(context, attrs);
		
		attributes.setDeviceId(GeneralUtils.GetDeviceId(context));

		params = new ArrayList<AdParameters>();
		
		params.add(new AdParameters(attributes));
		
		// This runs inside the base constructor, before any subclass constructor body, so subclass
		// fields are not yet assigned when a self-loading view starts its load.
		if (attributes.isSelfLoader()) {
			getAdParametersAsync();
		}
	}
	
	@Override
	public void setProgressListener(IAdinActionProgressListener progressListener) {
		this.progressListener = progressListener;
	}
	
	@Override
	public IAdinActionProgressListener getProgressListener() {
		return progressListener;
	}
	
	@Override
	public abstract void onAdParametersRetrieved(List<AdParameters> result) throws InterruptedException;

	@Override
	public AdParameters getAdParameters() {
		// Gives the first entry, or null once the list is empty; the constructor adds one entry,
		// but the field is protected and non-final.
		return params.size() > 0 ? params.get(0) : null;
	}

    public List<AdParameters> getAdParametersList() {
        // Returns the field itself, so changes made by callers reach this view.
        return params;
    }

	@Override
	public AdViewAttributes getAdViewAttributes() {
		return attributes;
	}

	@Override	
	public void getAdParametersAsync() {
		GetAdTask task = new GetAdTask(this);
		task.execute(attributes);
	}

}
