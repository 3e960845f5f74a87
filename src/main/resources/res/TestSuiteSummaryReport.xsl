<?xml version="1.0" encoding="UTF-8"?>
<!-- The summary of a suite run: a TestSuite element (the scenario run, its start, end and duration in milliseconds)
     with a task for each test run in it, whose logLocation names the test's execution data. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="ReportCommon.xsl"/>

  <!-- the root suite, or the suite the scenario ran in -->
  <xsl:param name="contextName"/>

  <xsl:template match="/">
    <xsl:call-template name="page">
      <xsl:with-param name="title" select="normalize-space(concat('Suite summary ', $contextName))"/>
      <xsl:with-param name="content">
        <table class="summary">
          <tr><th>Scenario</th><td><xsl:value-of select="TestSuite/@resource"/></td></tr>
          <tr><th>Started</th><td><xsl:value-of select="TestSuite/@startTime"/></td></tr>
          <tr><th>Ended</th><td><xsl:value-of select="TestSuite/@endTime"/></td></tr>
          <tr><th>Duration (ms)</th><td><xsl:value-of select="TestSuite/@duration"/></td></tr>
          <tr><th>Tests</th><td><xsl:value-of select="count(TestSuite/task)"/></td></tr>
        </table>
        <h2>Tests</h2>
        <table class="tasks">
          <tr><th>Test</th><th>Execution data</th></tr>
          <xsl:for-each select="TestSuite/task">
            <tr>
              <td><xsl:value-of select="@name"/></td>
              <td><ul class="data"><xsl:apply-templates select="document(@logLocation)/*" mode="data"/></ul></td>
            </tr>
          </xsl:for-each>
        </table>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
