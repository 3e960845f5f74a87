<?xml version="1.0" encoding="UTF-8"?>
<!-- What every results report shares: the page around it, and the rendering of any execution data as a nested list
     of its elements with their attributes and text. ResultsSource hands a report <Running/> while the execution has
     no data yet. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:output method="html" encoding="UTF-8" indent="yes"/>

  <xsl:template name="page">
    <xsl:param name="title"/>
    <xsl:param name="content"/>
    <html>
      <head>
        <meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
        <title><xsl:value-of select="$title"/></title>
        <link rel="stylesheet" type="text/css" href="report.css"/>
      </head>
      <body>
        <h1><xsl:value-of select="$title"/></h1>
        <xsl:choose>
          <xsl:when test="/Running">
            <p class="running">The execution is still running, or has no data yet.</p>
          </xsl:when>
          <xsl:otherwise>
            <xsl:copy-of select="$content"/>
          </xsl:otherwise>
        </xsl:choose>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="*" mode="data">
    <li>
      <span class="element"><xsl:value-of select="local-name()"/></span>
      <xsl:for-each select="@*">
        <xsl:text> </xsl:text>
        <span class="attribute"><xsl:value-of select="local-name()"/>: <xsl:value-of select="."/></span>
      </xsl:for-each>
      <xsl:if test="normalize-space(string-join(text(), ''))">
        <pre class="text"><xsl:value-of select="normalize-space(string-join(text(), ''))"/></pre>
      </xsl:if>
      <xsl:if test="*">
        <ul><xsl:apply-templates select="*" mode="data"/></ul>
      </xsl:if>
    </li>
  </xsl:template>
</xsl:stylesheet>
