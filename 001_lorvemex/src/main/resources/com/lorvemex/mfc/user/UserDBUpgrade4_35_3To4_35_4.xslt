<?xml version="1.0" encoding="UTF-8"?>
<!-- Users 4.35.3 to 4.35.4: a user with associated locations and no associated location restrictions gets a
     restriction without dates for each associated location; all else is copied as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:retail="http://www.lorvemex.com/retail">
    <xsl:template match="/*[retail:associatedLocations/* and not(retail:associatedLocationRestrictions/*)]">
        <xsl:copy>
            <xsl:apply-templates select="@*|node()[not(self::retail:associatedLocationRestrictions)]"/>
            <retail:associatedLocationRestrictions>
                <xsl:for-each select="retail:associatedLocations/*">
                    <retail:associatedLocationRestriction>
                        <xsl:copy-of select="."/>
                    </retail:associatedLocationRestriction>
                </xsl:for-each>
            </retail:associatedLocationRestrictions>
        </xsl:copy>
    </xsl:template>
    <xsl:template match="@*|node()">
        <xsl:copy>
            <xsl:apply-templates select="@*|node()"/>
        </xsl:copy>
    </xsl:template>
</xsl:stylesheet>
