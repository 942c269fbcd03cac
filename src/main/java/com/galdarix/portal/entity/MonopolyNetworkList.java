package com.galdarix.portal.entity;

import java.io.Serializable;

public class MonopolyNetworkList implements Serializable {
}
