#!/usr/bin/env bash
# Stand-in for a project that a test tool publishes to the VIE: writes a zip with the METADATA.xml of the deployment
# model (com.zaldarex.vie.comms.deployment1): project "Shop project" 1.0 of one environment, whose component "Shop" has
# an operation "order" with one stub, "orderStub", whose default response time is fixed at 0 ms, as a published stub's is.
# Usage: stubs/sample-project.sh ENVIRONMENT OUT.zip, then POST the zip to rest/repository/Domain/DOMAIN (README).
set -euo pipefail
environment="${1:?environment}"
out="$(cd "$(dirname "${2:?zip file}")" && pwd)/$(basename "$2")"
dir="$(mktemp -d)"
trap 'rm -rf "$dir"' EXIT
cat > "$dir/METADATA.xml" <<XML
<?xml version="1.0" encoding="UTF-8"?>
<deployment1:ProjectMetadata xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:deployment1="http://www.zaldarex.com/1/deployment">
  <projectDetails projectUUID="project-1" projectName="Shop project" versionMajor="1"/>
  <domain>
    <environments name="$environment" uuid="environment-1"/>
  </domain>
  <components xsi:type="deployment1:ServiceComponent" name="Shop">
    <operations name="order" uuid="operation-1">
      <stubs uuid="stub-1" name="orderStub">
        <properties name="stub.responseDistribution" value="0"/>
        <properties name="stub.minResponseTime" value="0"/>
        <properties name="stub.maxResponseTime" value="0"/>
      </stubs>
    </operations>
  </components>
</deployment1:ProjectMetadata>
XML
(cd "$dir" && jar cfM "$out" METADATA.xml)
