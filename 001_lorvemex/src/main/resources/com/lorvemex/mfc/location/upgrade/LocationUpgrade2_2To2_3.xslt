<?xml version="1.0" encoding="UTF-8"?>
<!-- Locations 2.2 to 2.3: the XML is kept as it is; the upgrade then copies each live store's isLive into the new
     Is_Live column. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:template match="@*|node()">
        <xsl:copy>
            <xsl:apply-templates select="@*|node()"/>
        </xsl:copy>
    </xsl:template>
</xsl:stylesheet>
