/*
 * Swing view for ESSCIMAgentPortPanel. It lays out a port label and text field on one grid-bag
 * row, and below them a protocol drop-down filled from cimomProtocolOptions. Both controls are
 * preloaded from the panel's current port and serverCommunication. exiting copies the field text
 * and the selected protocol back into the panel, where queryExit validates them. propertyChanged
 * handles the panel's two notifications: moving focus to the port field after a failed check, and
 * relabelling the wizard's Next button.
 */
package com.ibm.itcins.ess2.panels;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.swing.ColumnConstraints;
import com.installshield.swing.ColumnLayout;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.Choice;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * InstallShield SwingAdapter implementation for ESSCIMAgentPortPanel
 */
public class ESSCIMAgentPortPanelSwingImpl extends DefaultSwingWizardPanelImpl {
  
	private Container contentPane, upPane;	
	private JLabel cimPortCaption;
	private JTextField cimPortField;
	private JTextArea clickNextMessage;
	private JTextArea southTextArea;
	private ICAInstConst bundle;
	private SwingWizardUI swingUI;
	private Choice protocolList;
	private JLabel communicationType;
	
	/**
	 *  Empty constructor. Does nothing. 
	 */
	public ESSCIMAgentPortPanelSwingImpl() {}
  
	/**
	 * Access to the ESSCIMAgentPortPanel. 
	 * 
	 * @return The proper panel class needed for the use of super() methods 
	 */
	protected ESSCIMAgentPortPanel getESSCIMAgentPortPanel() {
		return (ESSCIMAgentPortPanel) getPanel();
	}
	
	/**
	 * Overrides initialize.
	 * Draws specific panel components
	 * 
	 * @param event
	 */
	public void initialize(WizardBeanEvent event) {
		super.initialize(event);
		// Cached for propertyChanged, which reaches the Next button through it, so initialize must
		// run before an initialNextButtonLabel notification arrives.
		swingUI = (SwingWizardUI) getESSCIMAgentPortPanel().getWizard().getUI();

		contentPane =  getContentPane();
		// ColumnLayout stacks the port row and the protocol row vertically, each added
		// left-aligned at the end of this method.
		contentPane.setLayout(new ColumnLayout() );
		upPane = new Panel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		upPane.setLayout(gridbag);
		c.fill = GridBagConstraints.HORIZONTAL;		

		bundle = (ICAInstConst) BldUtil.instantiate(ICAInstConst.class.getName());		
		String cimInternalName = bundle.getString("CimomInternalName");
		cimPortCaption = new JLabel(ShowMessage.gi("ICAIns").resolve("CIMObjectManagerPanel.CimPortLabel", new String[] {cimInternalName},null));		
		// The field is five columns wide and starts with the port that queryEnter took from the
		// defaults.
		cimPortField = new JTextField(getESSCIMAgentPortPanel().getPort(), 5);

		// setConstraints stores a copy, so reusing c and changing gridx for the field leaves the
		// caption's cell at column 0.
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 5, 5);
		gridbag.setConstraints(cimPortCaption, c);
		upPane.add(cimPortCaption);
		c.gridx = 1;
		c.gridy = 0;
		gridbag.setConstraints(cimPortField, c);
		upPane.add(cimPortField);

		clickNextMessage = new JTextArea(ShowMessage.gi("ICAIns").resolve("CIMAgentCheckingPanel.ContinueUpgradeClickNextOrCancelMessage",null,null));
		clickNextMessage.setEditable(false);
		clickNextMessage.setBackground(this.getBackground());

		Panel commPane = new Panel();
		communicationType = new JLabel(ShowMessage.gi("ICAIns").resolve("CIMObjectManagetPortsPanel.CimomCommType",null,null));

		protocolList = new Choice();
		String [] protocolOptions = bundle.getStringArray("cimomProtocolOptions");
		// Each option is added, and the one equal to the panel's protocol is selected. If none
		// matches, the Choice keeps its first item selected.
		for (int i=0; i< protocolOptions.length ; i++){
			protocolList.add(protocolOptions[i]);
			if (protocolOptions[i].equals(getESSCIMAgentPortPanel().getServerCommunication())) {
				protocolList.select(protocolOptions[i]);
			}
		}

		commPane.add(communicationType);
		commPane.add(protocolList);
		
		contentPane.add(upPane, ColumnConstraints.createLeftAlign());
		contentPane.add(commPane, ColumnConstraints.createLeftAlign());
	}	

	/**
	 * Overrides exiting.
	 * Fetch data from the panel components to the panel
	 * 
	 * @param event
	 */
	public void exiting(WizardBeanEvent event) {
		// Runs as the panel is left, so queryExit and execute see the user's edits rather than the
		// preloaded values.
		getESSCIMAgentPortPanel().setPort(cimPortField.getText());
		getESSCIMAgentPortPanel().setServerCommunication(protocolList.getSelectedItem());
	}

	/**
	 * Overrides propertyChanged.
	 * 
	 * @param propertyName
	 */
	public void propertyChanged(String propertyName) {
		super.propertyChanged(propertyName);
		// The null check covers a validation notification that arrives before initialize has
		// created the field.
		if (propertyName.equals("setFocusOnComponent") && cimPortField != null){
			cimPortField.requestFocus();
		}
		if(propertyName.equals("initialNextButtonLabel")){
			// The label is only applied when the navigation controller's next control is a
			// JButton.
			if ( swingUI.getNavigationController().next() instanceof JButton){
				((JButton)(swingUI.getNavigationController().next())).setText(getESSCIMAgentPortPanel().getInitialNextButtonLabel());
			}	
		}
	}

}
