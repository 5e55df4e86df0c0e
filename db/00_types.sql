-- The collection types the code binds as oracle.sql.ARRAY (ArrayDescriptor.createDescriptor names
-- them); the driver stand-in binds a PostgreSQL array of the element type.
CREATE SCHEMA report;
CREATE DOMAIN report.str_array AS varchar[];
CREATE DOMAIN report.num_array AS numeric[];
