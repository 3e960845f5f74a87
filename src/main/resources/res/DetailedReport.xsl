<?xml version="1.0" encoding="UTF-8"?>
<!-- The details of a test or stub run: the data of its actions, nested as they ran. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="ReportCommon.xsl"/>

  <xsl:template match="/">
    <xsl:call-template name="page">
      <xsl:with-param name="title">Test details</xsl:with-param>
      <xsl:with-param name="content">
        <ul class="data"><xsl:apply-templates select="*" mode="data"/></ul>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
