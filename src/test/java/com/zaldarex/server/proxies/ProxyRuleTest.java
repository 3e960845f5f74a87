package com.zaldarex.server.proxies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zaldarex.vie.comms.proxy.Proxy;

import org.junit.Test;

public class ProxyRuleTest {

   @Test
   public void ruleFromCommandRequestIsStoredAndReadBackThroughItsBuffers() throws Exception {
      Proxy.Condition condition = Proxy.Condition.newBuilder().setType(Proxy.Condition.Type.AND)
            .setFirstCondition(Proxy.Condition.newBuilder().setType(Proxy.Condition.Type.HOST).setStringCondition("bank"))
            .setSecondCondition(Proxy.Condition.newBuilder().setType(Proxy.Condition.Type.PORT).setIntCondition(8080))
            .build();
      Proxy.Command command = Proxy.Command.newBuilder().setType(Proxy.Command.Type.REQUEST)
            .setRequest(Proxy.CommandRequest.newBuilder().setRequestId("r1").setType(Proxy.ProxyType.HTTP)
                  .setDomain("D").setEnvironment("E").setCondition(condition)
                  .setActivity(Proxy.Activity.newBuilder().setType(Proxy.Activity.Type.RECORDING)
                        .setRecording(Proxy.RecordingActivity.newBuilder().setUrl("http://tool/rec")))
                  .setOriginator(Proxy.Originator.newBuilder().setResourceId("t1").setUser("u").setHost("h")))
            .build();

      // as the rule base endpoint reads a posted command
      Proxy.CommandRequest request = Proxy.Command.parseFrom(command.toByteArray()).getRequest();
      ProxyRule rule = new ProxyRule(request.getType(), request.getDomain(), request.getEnvironment(),
            request.getCondition(), request.getActivity(), request.getOriginator());
      // a recording without an id gets one, which is the rule's id
      assertFalse(rule.getId().isEmpty());
      assertEquals(rule.getId(), rule.getActivity().getRecording().getId());

      ProxyRule stored = new ProxyRule();
      stored.setConditionBuffer(rule.getConditionBuffer());
      stored.setActivityBuffer(rule.getActivityBuffer());
      stored.setOriginatorBuffer(rule.getOriginatorBuffer());
      assertEquals(condition, stored.getCondition());
      assertEquals(8080, stored.getCondition().getSecondCondition().getIntCondition());
      assertEquals(rule.getActivity(), stored.getActivity());
      assertEquals("http://tool/rec", stored.getActivity().getRecording().getUrl());
      assertEquals("t1", stored.getOriginator().getResourceId());
   }
}
