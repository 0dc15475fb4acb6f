<?xml version="1.0" encoding="ISO-8859-1"?>
<helpset version="2.0">
<title>Inleiding tot reclame</title>
<maps><homeID>intro</homeID><mapref location="map.jhm"/></maps>
<view><name>TOC</name><label>Inleiding tot reclame</label><type>javax.help.TOCView</type><data>toc.xml</data></view>
</helpset>
