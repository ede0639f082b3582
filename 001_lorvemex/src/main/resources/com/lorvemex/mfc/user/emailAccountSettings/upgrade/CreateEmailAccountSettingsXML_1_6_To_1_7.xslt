<?xml version="1.0" encoding="UTF-8"?>
<!-- Writes the XML of e-mail account settings of version 1.6 from the values of their columns, which the upgrade
     passes as parameters (booleans as "true"/"false", dates in XML date-time form); the input document is empty. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:retail="http://www.lorvemex.com/retail">
    <xsl:output method="xml" omit-xml-declaration="yes"/>
    <xsl:param name="userId"/>
    <xsl:param name="accountDisplayName"/>
    <xsl:param name="emailAddress"/>
    <xsl:param name="lastReceived"/>
    <xsl:param name="lastSent"/>
    <xsl:param name="checkOnLogin"/>
    <xsl:param name="checkInBackground"/>
    <xsl:param name="status"/>
    <xsl:param name="statusDetails"/>
    <xsl:param name="statusUpdated"/>
    <xsl:param name="lastUpdated"/>
    <xsl:template match="/">
        <retail:emailAccountSettings>
            <retail:userId><xsl:value-of select="$userId"/></retail:userId>
            <retail:accountDisplayName><xsl:value-of select="$accountDisplayName"/></retail:accountDisplayName>
            <retail:emailAddress><xsl:value-of select="$emailAddress"/></retail:emailAddress>
            <xsl:if test="$lastReceived != ''"><retail:lastReceived><xsl:value-of select="$lastReceived"/></retail:lastReceived></xsl:if>
            <xsl:if test="$lastSent != ''"><retail:lastSent><xsl:value-of select="$lastSent"/></retail:lastSent></xsl:if>
            <retail:checkOnLogin><xsl:value-of select="$checkOnLogin"/></retail:checkOnLogin>
            <retail:checkInBackground><xsl:value-of select="$checkInBackground"/></retail:checkInBackground>
            <retail:status><xsl:value-of select="$status"/></retail:status>
            <xsl:if test="$statusDetails != ''"><retail:statusDetails><xsl:value-of select="$statusDetails"/></retail:statusDetails></xsl:if>
            <xsl:if test="$statusUpdated != ''"><retail:statusUpdated><xsl:value-of select="$statusUpdated"/></retail:statusUpdated></xsl:if>
            <xsl:if test="$lastUpdated != ''"><retail:lastUpdated><xsl:value-of select="$lastUpdated"/></retail:lastUpdated></xsl:if>
        </retail:emailAccountSettings>
    </xsl:template>
</xsl:stylesheet>
