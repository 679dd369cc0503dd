package selletec.spread_selection;

/**
 * Actions that will be associated to the {@link SetScopePanel} instance, which will be done every time the components of the {@link SetScopePanel} instance is updated (when, e.g., a user clicks a check box)
 */
public interface ScopePanelAction {
	/**
	 * Called with the panel after every scope radio button event, and from execScopePanelAction.
	 */
	public void actionPerformed(SetScopePanel setScopePanel);
}
