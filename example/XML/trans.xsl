<?xml version="1.0"?>
<!-- Writes one page, {$dest_path}{title}.html, from a table's XML: a row for each category, then its rows. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:redirect="http://xml.apache.org/xalan/redirect" extension-element-prefixes="redirect">
	<xsl:output method="html" encoding="UTF-8"/>
	<xsl:param name="dest_path"/>
	<xsl:param name="res_path"/>
	<xsl:param name="preview"/>

	<xsl:template match="/table">
		<redirect:write file="{$dest_path}{title}.html">
			<html>
				<head><title><xsl:value-of select="title"/></title></head>
				<body>
					<h1><xsl:value-of select="title"/></h1>
					<table border="1">
						<tr><xsl:for-each select="colnames/colname"><th><xsl:value-of select="."/></th></xsl:for-each></tr>
						<xsl:for-each select="tbody/category">
							<tr><th colspan="{count(../../colnames/colname)}"><xsl:value-of select="@name"/></th></tr>
							<xsl:for-each select="row">
								<tr><xsl:for-each select="cell"><td><xsl:value-of select="."/></td></xsl:for-each></tr>
							</xsl:for-each>
						</xsl:for-each>
					</table>
				</body>
			</html>
		</redirect:write>
	</xsl:template>
</xsl:stylesheet>
