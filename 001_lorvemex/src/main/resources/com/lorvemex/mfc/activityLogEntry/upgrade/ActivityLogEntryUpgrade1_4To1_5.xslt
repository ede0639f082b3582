<?xml version="1.0" encoding="UTF-8"?>
<!-- Activity log entries 1.4 to 1.5: the elements written in the namespace of earlier versions (mfc) move to the retail namespace; all else is
     copied as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:retail="http://www.lorvemex.com/retail">
    <xsl:template match="*[namespace-uri() = 'http://www.lorvemex.com/mfc']">
        <xsl:element name="retail:{local-name()}" namespace="http://www.lorvemex.com/retail">
            <xsl:apply-templates select="@*|node()"/>
        </xsl:element>
    </xsl:template>
    <xsl:template match="@*|node()">
        <xsl:copy>
            <xsl:apply-templates select="@*|node()"/>
        </xsl:copy>
    </xsl:template>
</xsl:stylesheet>
