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
-- a cursor over every task request, by name.
CREATE FUNCTION getalltaskrequests(OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT task_request_id, name, description, task_name, object_group_name, status,
               is_scheduled
          FROM task_request ORDER BY name;
END
$$ LANGUAGE plpgsql;
