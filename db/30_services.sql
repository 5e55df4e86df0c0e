-- The management services' task requests (com.sun.symon.base.mgmtservice.task): the table the
-- task request service keeps them in, and what the services' start reads of it.
CREATE TABLE task_request (
    task_request_id    serial PRIMARY KEY,
    name               varchar(32) NOT NULL UNIQUE,
    description        varchar(256),
    object_group_name  varchar(32),
    task_name          varchar(32),
    status             integer NOT NULL DEFAULT 0,
    is_scheduled       integer NOT NULL DEFAULT 0,
    begin_date         timestamptz,
    period             integer,
    units              integer,
    owner              varchar(64),
    updated_by         varchar(64),
    timestamp          timestamptz NOT NULL DEFAULT now(),
    created_date       timestamptz NOT NULL DEFAULT now()
);

-- MtTaskRequestController's start (MtTaskRequestDBAccess.getAll): {call GETALLTASKREQUESTS(?)},
-- a cursor over every task request, by name, with its creation date and its object group's domain
-- and filter name (42_group.sql).
CREATE FUNCTION getalltaskrequests(OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT r.task_request_id, r.name, r.description, r.task_name, r.object_group_name,
               r.status, r.is_scheduled, r.created_date, g.domain, f.name AS filter_name
          FROM task_request r
               LEFT JOIN object_group g ON g.name = r.object_group_name
               LEFT JOIN filter f ON f.filter_id = g.filter_id
         ORDER BY r.name;
END
$$ LANGUAGE plpgsql;
