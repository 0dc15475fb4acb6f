-- Reference rows: instructions and examples 0-36 of each of the six plan-type blocks, 600-616 (analysis), 700-711 (creative brief)
INSERT INTO INSTRUCTIONS (ID) SELECT B * 100 + T * 10 + U FROM (VALUES 0, 1, 2, 3, 4, 5, 6, 7) X (B), (VALUES 0, 1, 2, 3) Y (T), (VALUES 0, 1, 2, 3, 4, 5, 6, 7, 8, 9) Z (U)
 WHERE T * 10 + U < 37 AND B < 6 OR T * 10 + U < 17 AND B = 6 OR T * 10 + U < 12 AND B = 7;
UPDATE INSTRUCTIONS SET TEXT_EN = 'Instruction ' || TRIM(CHAR(ID)), TEXT_FR = 'Consigne ' || TRIM(CHAR(ID)), TEXT_NL = 'Instructie ' || TRIM(CHAR(ID)), TEXT_DE = 'Anleitung ' || TRIM(CHAR(ID));
INSERT INTO EXAMPLES SELECT ID, 'Example ' || TRIM(CHAR(ID)), 'Exemple ' || TRIM(CHAR(ID)), 'Voorbeeld ' || TRIM(CHAR(ID)), 'Beispiel ' || TRIM(CHAR(ID)) FROM INSTRUCTIONS;
-- Media tree: the twelve roots of value/Analysis.java and one child each
INSERT INTO MEDIA (ID, PARENT_ID, NAME_EN, NAME_FR, NAME_NL, NAME_DE, ICON) VALUES
 (1, -1, 'Internet', 'Internet', 'Internet', 'Internet', 'internet.png'),
 (2, -1, 'Television', 'Télévision', 'Televisie', 'Fernsehen', 'television.png'),
 (14, -1, 'Radio', 'Radio', 'Radio', 'Radio', 'radio.png'),
 (17, -1, 'Press', 'Presse', 'Pers', 'Presse', 'press.png'),
 (20, -1, 'Reference editions', 'Annuaires', 'Naslagwerken', 'Nachschlagewerke', 'reference_editions.png'),
 (24, -1, 'Direct advertising', 'Publicité directe', 'Direct reclame', 'Direktwerbung', 'direct_advertising.png'),
 (27, -1, 'Transport advertising', 'Publicité transport', 'Transportreclame', 'Verkehrsmittelwerbung', 'transport_adv.png'),
 (30, -1, 'Outdoor advertising', 'Affichage', 'Buitenreclame', 'Außenwerbung', 'outdoor_advertising.png'),
 (34, -1, 'Event advertising', 'Événementiel', 'Evenementen', 'Eventwerbung', 'event_advertising.png'),
 (38, -1, 'Specialty advertising', 'Objets publicitaires', 'Relatiegeschenken', 'Werbeartikel', 'specialty_advertising.png'),
 (39, -1, 'Point of sale', 'Point de vente', 'Verkooppunt', 'Verkaufsstelle', 'advertisements_on_point_of_sale.png'),
 (40, -1, 'Other', 'Autre', 'Overig', 'Sonstige', 'other.png'),
 (41, 1, 'Banners', 'Bannières', 'Banners', 'Banner', 'internet.png'),
 (3, 2, 'National TV', 'Télévision nationale', 'Nationale tv', 'Landesweites Fernsehen', 'television.png'),
 (15, 14, 'Local radio', 'Radio locale', 'Lokale radio', 'Lokalradio', 'radio.png'),
 (18, 17, 'Newspapers', 'Journaux', 'Kranten', 'Zeitungen', 'press.png'),
 (21, 20, 'Yellow pages', 'Pages jaunes', 'Gouden Gids', 'Gelbe Seiten', 'reference_editions.png'),
 (25, 24, 'Mailings', 'Publipostage', 'Mailings', 'Mailings', 'direct_advertising.png'),
 (28, 27, 'Buses', 'Bus', 'Bussen', 'Busse', 'transport_adv.png'),
 (31, 30, 'Billboards', 'Panneaux', 'Billboards', 'Plakatwände', 'outdoor_advertising.png'),
 (35, 34, 'Trade fairs', 'Salons', 'Beurzen', 'Messen', 'event_advertising.png'),
 (42, 38, 'Pens', 'Stylos', 'Pennen', 'Kugelschreiber', 'specialty_advertising.png'),
 (43, 39, 'Displays', 'Présentoirs', 'Displays', 'Displays', 'advertisements_on_point_of_sale.png'),
 (44, 40, 'Cinema', 'Cinéma', 'Bioscoop', 'Kino', 'other.png');
UPDATE MEDIA SET DESCRIPTION_EN = NAME_EN, DESCRIPTION_FR = NAME_FR, DESCRIPTION_NL = NAME_NL, DESCRIPTION_DE = NAME_DE;
