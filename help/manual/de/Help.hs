<?xml version="1.0" encoding="ISO-8859-1"?>
<helpset version="2.0">
<title>Hilfe zu Advertising Manager</title>
<maps><homeID>help</homeID><mapref location="map.jhm"/></maps>
<view><name>TOC</name><label>Hilfe zu Advertising Manager</label><type>javax.help.TOCView</type><data>toc.xml</data></view>
</helpset>
