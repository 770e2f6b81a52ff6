package com.ibm.itcins.ess2;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.actions.DesktopIcon;

import java.io.IOException;

/*
 * DesktopIcon class that supports the building of desktop services.
 */

public class ESSIDesktopIcon extends DesktopIcon {

	static Class desktopIconClass;
	static Class desktopIconExtraClass;
	
	/**
	 * Prepare this action for execution on the target system.
	 */
	public void build( ProductBuilderSupport support ) {
		try {
			super.build( support);

			// The class objects are cached in statics, so Class.forName runs at most once per
			// class.
			Class cls = desktopIconClass;
			if ( cls == null )
			{
			try
			{
			cls = Class.forName("com.installshield.product.actions.DesktopIcon");
			}
			catch ( ClassNotFoundException ex )
			{
			throw new NoClassDefFoundError( ex.getMessage() );
			}
			desktopIconClass = cls;
			}
			// Registering the class names ensures these action classes are packaged with the built
			// product.
			support.putClass( cls.getName() );

			Class cls2 = desktopIconExtraClass;
			if ( cls2 == null ) {
			    try {
			        cls2 = Class.forName("com.installshield.product.actions.DesktopIconExtra");
			        } catch ( ClassNotFoundException ex ) {
			        throw new NoClassDefFoundError( ex.getMessage() );
			    }
			    desktopIconExtraClass = cls2;
			}
			support.putClass( cls2.getName() );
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
