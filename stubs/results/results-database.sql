-- Stands in for the results database that the test tool fills (MySQL or MariaDB): the tables and columns that the
-- results module's SQL reads (com.zaldarex.server.results.server.service), and sample results to browse.
-- The sample: project DemoProject with environment Local, component Bank, operation deposit with the test
-- depositTest and the stub depositStub, and the suite RegressionSuite in the folder Suites.
--   execution 100   a run of RegressionSuite (scenario "Scenario 1", label build-42), failed; inside it
--     101           depositTest, 3 iterations of which the second failed, with its actions' data and console lines
--   102             a run of depositStub, passed
--   103             a later run of depositTest on its own, passed (the next after 101)
--   200             the test cycle "Cycle A", passed; inside it
--     201           a run of RegressionSuite (scenario "Scenario 1"), with
--       202         depositTest, 2 iterations, passed
-- Times are milliseconds since 1970 (November 2023). Loaded into MariaDB as README.md says; the tests load it into
-- H2 in MySQL mode.

CREATE TABLE appmodeltype (id BIGINT PRIMARY KEY, uniqueid VARCHAR(128) NOT NULL);
-- parent_id is null for a project
CREATE TABLE appmodelitem (id BIGINT PRIMARY KEY, parent_id BIGINT NULL, appmodeltype_id BIGINT NOT NULL,
  display VARCHAR(255), uniqueid VARCHAR(255), project_id BIGINT NULL);
CREATE TABLE status (id INT PRIMARY KEY, display VARCHAR(32));
-- environment: the appmodelitem of the environment run in
CREATE TABLE execution (id BIGINT PRIMARY KEY, parent_id BIGINT NULL, root_id BIGINT NULL, start_time BIGINT NOT NULL,
  end_time BIGINT NULL, status_id INT, environment BIGINT);
-- a suite run has a row in both suite_execution and scenario_execution
CREATE TABLE suite_execution (execution_id BIGINT PRIMARY KEY, appmodelitem_id BIGINT NOT NULL);
CREATE TABLE scenario (id BIGINT PRIMARY KEY, display VARCHAR(255), uniqueid VARCHAR(255));
CREATE TABLE scenario_execution (execution_id BIGINT PRIMARY KEY, scenario_id BIGINT NOT NULL);
-- a test or stub run; failed_iterations lists the failed ones, such as 2,5-7
CREATE TABLE detail_execution (execution_id BIGINT PRIMARY KEY, appmodelitem_id BIGINT NOT NULL, total_iterations INT,
  failed_iterations VARCHAR(1024), failed_count INT, action_execution_id BIGINT);
CREATE TABLE test_cycle (id BIGINT PRIMARY KEY, display VARCHAR(255), execution_id BIGINT NOT NULL);
CREATE TABLE execution_label (execution_id BIGINT PRIMARY KEY, label VARCHAR(255));
CREATE TABLE execution_note (execution_id BIGINT PRIMARY KEY, note TEXT);
CREATE TABLE person (id BIGINT PRIMARY KEY, username VARCHAR(128));
CREATE TABLE execution_lock (execution_id BIGINT PRIMARY KEY, person_id BIGINT, time BIGINT);
-- the coverage data of a suite run, type BW (TIBCO BusinessWorks) or WM (webMethods Integration Server)
CREATE TABLE coverage (execution_id BIGINT, type VARCHAR(8), bin LONGBLOB);
CREATE TABLE actiontype (id BIGINT PRIMARY KEY, uniqueid VARCHAR(128));
CREATE TABLE action (id BIGINT PRIMARY KEY, uniqueid VARCHAR(255), display VARCHAR(255), appmodelitem_id BIGINT,
  actiontype_id BIGINT);
-- received: the XML of an action run, nested under its parent's; console: <c><line time="yyyy-MM-ddTHH:mm:ss.SSS"
-- level="n" text="..."/></c>, level a console event type (2 success, 4 assertion failed, ...)
CREATE TABLE action_execution (id BIGINT PRIMARY KEY, parent_id BIGINT NULL, action_id BIGINT NULL, received LONGBLOB,
  console LONGBLOB);

INSERT INTO appmodeltype VALUES (1, 'project_resource'), (2, 'test_suite_resource'), (3, 'test_resource'),
  (4, 'stub_resource'), (5, 'grouping_resource'), (6, 'logical_grouping_resource'), (7, 'operation_resource'),
  (8, 'service_component_resource'), (9, 'environment_resource');
INSERT INTO appmodelitem VALUES (1, NULL, 1, 'DemoProject', 'proj-1', 1), (2, 1, 9, 'Local', 'env-1', 1),
  (3, 1, 8, 'Bank', 'comp-1', 1), (4, 3, 7, 'deposit', 'op-1', 1), (5, 4, 3, 'depositTest', 'test-1', 1),
  (6, 4, 4, 'depositStub', 'stub-1', 1), (7, 1, 5, 'Suites', 'grp-1', 1), (8, 7, 2, 'RegressionSuite', 'suite-1', 1);
INSERT INTO status VALUES (1, 'Passed'), (2, 'Failed');
INSERT INTO scenario VALUES (1, 'Scenario 1', 'scn-1');
INSERT INTO execution VALUES (100, NULL, NULL, 1700000000000, 1700000060000, 2, 2),
  (101, 100, 100, 1700000001000, 1700000059000, 2, 2), (102, NULL, NULL, 1700000100000, 1700000200000, 1, 2),
  (103, NULL, NULL, 1700000300000, 1700000310000, 1, 2), (200, NULL, NULL, 1700000400000, 1700000500000, 1, 2),
  (201, 200, 200, 1700000401000, 1700000499000, 1, 2), (202, 201, 200, 1700000402000, 1700000498000, 1, 2);
INSERT INTO suite_execution VALUES (100, 8), (201, 8);
INSERT INTO scenario_execution VALUES (100, 1), (201, 1);
INSERT INTO detail_execution VALUES (101, 5, 3, '2', 1, 1000), (102, 6, 1, NULL, 0, NULL), (103, 5, 1, NULL, 0, NULL),
  (202, 5, 2, NULL, 0, NULL);
INSERT INTO test_cycle VALUES (1, 'Cycle A', 200);
INSERT INTO execution_label VALUES (100, 'build-42');
INSERT INTO execution_note VALUES (101, 'flaky');
INSERT INTO coverage VALUES (100, 'BW', '<coverage><process name="Deposit" activities="5" covered="4"/></coverage>');
INSERT INTO actiontype VALUES (1, 'send_request_action');
INSERT INTO action VALUES (1, 'act-1', 'Send deposit', 5, 1);
INSERT INTO action_execution VALUES
  (1000, NULL, NULL, '<Test name="depositTest"/>',
   '<console><line time="2023-11-14T22:13:21.000" level="2" text="Test started"/></console>'),
  (1001, 1000, 1, '<Action name="Send deposit" result="failed"><Expected>200</Expected></Action>',
   '<console><line time="2023-11-14T22:13:22.000" level="4" text="Assertion failed: expected 200"/></console>');
