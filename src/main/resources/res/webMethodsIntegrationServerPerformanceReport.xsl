<?xml version="1.0" encoding="UTF-8"?>
<!-- webMethods Integration Server performance: the coverage data that the test tool stored for the suite run, as it stands. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="ReportCommon.xsl"/>

  <xsl:template match="/">
    <xsl:call-template name="page">
      <xsl:with-param name="title">webMethods Integration Server performance</xsl:with-param>
      <xsl:with-param name="content">
        <ul class="data"><xsl:apply-templates select="*" mode="data"/></ul>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
