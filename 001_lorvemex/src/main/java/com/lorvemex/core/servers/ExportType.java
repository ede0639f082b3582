package com.lorvemex.core.servers;

/**
 * The form in which entities are exported.
 */
public enum ExportType
{
    /**
     * Each entity as its XML.
     */
    XML;

    /**
     * Get the export type of a name, ignoring case.
     *
     * @param exportType
     *            The name, for example "xml".
     * @return The export type, or null if the name is null or names no export type.
     */
    public static ExportType getExportType(String exportType)
    {
        for (ExportType type : values())
        {
            if (type.name().equalsIgnoreCase(exportType))
            {
                return type;
            }
        }
        return null;
    }
}
