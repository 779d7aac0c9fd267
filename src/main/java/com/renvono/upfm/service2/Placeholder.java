package com.renvono.upfm.service2;

class Placeholder {
}
