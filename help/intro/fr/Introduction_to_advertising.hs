<?xml version="1.0" encoding="ISO-8859-1"?>
<helpset version="2.0">
<title>Introduction à la publicité</title>
<maps><homeID>intro</homeID><mapref location="map.jhm"/></maps>
<view><name>TOC</name><label>Introduction à la publicité</label><type>javax.help.TOCView</type><data>toc.xml</data></view>
</helpset>
