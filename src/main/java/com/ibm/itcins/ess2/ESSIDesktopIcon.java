package com.ibm.itcins.ess2;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.actions.DesktopIcon;
import com.installshield.product.actions.DesktopIconExtra;

import java.io.IOException;

/*
 * DesktopIcon class that supports the building of desktop services.
 */

public class ESSIDesktopIcon extends DesktopIcon {

	/**
	 * Prepare this action for execution on the target system.
	 */
	public void build( ProductBuilderSupport support ) {
		try {
			super.build( support);

			// Registering the class names ensures these action classes are packaged with the built
			// product.
			support.putClass( DesktopIcon.class.getName() );

			support.putClass( DesktopIconExtra.class.getName() );
		} catch ( IOException e ) {
			support.logEvent(this,"err",e);
		}
		support.putRequiredService( "desktopService" );
	}	

	/**
	 * Install this action.
	 * @param support an implementation of ProductActionSupport
	 */
	public void install( ProductActionSupport support )
		throws ProductException
	{
		super.install(support);
	}
	
	/**
	 * Replace the current version of the action with the specified action.
	 * 
	 * @param oldAction the current version of the action
	 * @param support an implementation of ProductActionSupport
	 */
	public void replace( ProductAction oldAction, ProductActionSupport support )
		throws ProductException
	{
		// Replacing is done as a fresh install of this action; the old action is not consulted.
		install(support);
	}
	
	/**
	 * Uninstall the action.
	 * 
	 * @param support an implementation of ProductActionSupport
	 */
	public void uninstall( ProductActionSupport support )
	{
		super.uninstall(support);
	}
}
