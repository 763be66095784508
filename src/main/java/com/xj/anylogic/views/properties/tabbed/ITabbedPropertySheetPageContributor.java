package com.xj.anylogic.views.properties.tabbed;

/**
 * Contributor of a WorkbenchPart, identified by its contributor ID.
 */ 
public interface ITabbedPropertySheetPageContributor {
    
    /**
     * Get the ID of a Contributor.
     * @return id Contributor's id.
     */
    public String getContributorId();
}
