package com.ibm.itcins.ess2;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.CimomActions;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.File;

//////////////////////////////////////////////////////////////////////////
// ESSUpdateCimomPort
// This object updates the CIMOM properties file when the installation ends, with:
// - the port numbers introduced by the user
// - the protocol choosen by the user
// The update only takes place if "mustUpdateCimomPorts" is true.

public class ESSUpdateCimomPort extends ProductAction
{
  //////////////////////////////////////////////////////////////////////////
  // private data

  private ICAInstConst  bundle          = null;
  /**
   * Assigned on every install call but not read inside this class.
   */
  private CimomActions  actions         = null;

  /**
   * Writes the user-chosen CIMOM ports and protocol into cimom.properties under the install
   * location; when "mustUpdateCimomPorts" is unset it defaults to true, so the update runs.
   */
  public void install(ProductActionSupport support) throws ProductException
  {
    // do not process if no port update
    if ( !ICAInstGlobals.getBoolean( "mustUpdateCimomPorts", true ) )
      return;

    // which class to use depends on the caller. If the caller is the installer,
    // then use the ICAInstConst class; otherwise, i.e. for the uninstaller, use
    // ICAInstConst variant class.
    bundle  = (ICAInstConst)BldUtil.instantiate( ICAInstConst.class.getName() );    
    actions = CimomActions.instantiate(this);
    
    // Relative path "<cimomLocation>/cimom.properties", then joined to the absolute install
    // location.
    String cimomProp = bundle.getString("cimomLocation") + File.separator + "cimom.properties";
    String cimomPropFile = Utilities.concatenateDirFile( resolveString("$P(absoluteInstallLocation)"), cimomProp );
      
    // resolve the ports
    String[] values = ESSCIMOMPortsResolver.getUserCIMOMPorts();

    // resolve the protocol
    String cimProtocol = ESSCIMOMPortsResolver.getUserCimomDefaultProtocol();

    // start port update of file cimom.properties
    if ( !ESSCIMOMPortsResolver.updateCIMOMPorts( values, cimomPropFile ) )
    {
      // A port failure is logged as a warning only; the protocol update below is still attempted.
      String errMsg = ShowMessage.gi("ICAIns").resolve( "CIMOMPortsResolver.FailUpdatePorts",new String[]{ cimomPropFile }, null );
      ShowMessage.writeLogOutput("wrn", errMsg);
    }
    else
    {
      String msg = ShowMessage.gi("ICAIns").resolve( "CIMOMPortsResolver.UpdatePortsSucceeded",new String[]{ cimomPropFile }, null );
      ShowMessage.writeLogOutput(msg);
    }
        
    // update the protocol
    if (!ESSCIMOMPortsResolver.updateCIMOMProtocol( cimProtocol, cimomPropFile ))
    {
      // "CIMOMPortsResolver.FailUpdateProtocol" is not in the ESS table, so its text is resolved
      // from the other registered bundle.
      String errMsg = ShowMessage.gi("ICAIns").resolve( "CIMOMPortsResolver.FailUpdateProtocol",new String[]{ cimomPropFile }, null );
      ShowMessage.writeLogOutput("wrn", errMsg);
    }
    else
    {
      String msg = ShowMessage.gi("ICAIns").resolve( "CIMOMPortsResolver.UpdateProtocolSucceeded", null, null );
      ShowMessage.writeLogOutput(msg);
    }

  }

  /**
   * Upgrades rewrite the same file as a fresh install, using the values of the current run.
   */
  public void replace(ProductAction oldAction,ProductActionSupport support) throws ProductException
  {
    install( support );
  }
}
